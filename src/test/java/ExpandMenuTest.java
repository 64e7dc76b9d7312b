/*
 * Tests for the expandable menu, run through MenuHost, which shows the applet in a window with a
 * fixed set of page params that a test may override. Each test lays the rows out with paint before
 * pressing or hovering, because a row's top is set only by painting. It then checks the parsed
 * tree, the row positions, the colours, and the "URL frame" strings recorded by showDocument. The
 * shared host field is disposed after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.NoSuchElementException;
import org.junit.After;
import org.junit.Test;

public class ExpandMenuTest {
    /**
     * Only the tests that open a window set this, so it stays null in the colour and edge tests
     * and closeWindow skips it.
     */
    MenuHost host;

    @After
    public void closeWindow() {
        if (host != null)
            host.close();
    }

    @Test
    public void showsTheMenuThePageConfigures() throws Exception {
        host = new MenuHost("expanded", "true");
        ExpandMenu menu = host.menu;
        assertEquals(5, menu.nodecount);
        assertEquals("Products", menu.tree[0].caption);
        assertEquals(2, menu.tree[0].subnodecount);
        assertEquals("Gadgets", menu.tree[0].subnode[1].caption);
        assertEquals("_blank", menu.tree[0].subnode[1].targetframe);
        assertEquals("about.html", menu.tree[1].source);
        assertEquals(new Color(0xFF, 0xA5, 0x00), menu.tree[1].textcolor);
        assertEquals(Color.yellow, menu.tree[0].subnode[0].textcolor);
        assertTrue(menu.tree[0].expanded);
        assertFalse(menu.tree[1].expanded);
        host.paint();
        // Rows are 15 apart, matching fontsize 15, and with expanded=true both children sit
        // between Products (55) and About (100).
        assertEquals(55, menu.tree[0].top);
        assertEquals(70, menu.tree[0].subnode[0].top);
        assertEquals(85, menu.tree[0].subnode[1].top);
        assertEquals(100, menu.tree[1].top);
        assertEquals(115, menu.tree[2].top);
    }

    @Test
    public void clickingANodeWithChildrenOpensAndClosesIt() throws Exception {
        host = new MenuHost();
        TreeNode[] tree = host.menu.tree;
        host.paint();
        // Collapsed, About sits one row below Products; opening Products pushes it down two rows,
        // from 70 to 100.
        assertEquals(70, tree[1].top);
        host.click(tree[0]);
        assertTrue(tree[0].expanded);
        assertEquals(100, tree[1].top);
        host.click(tree[0]);
        assertFalse(tree[0].expanded);
        assertEquals(70, tree[1].top);
        // Clicking a row that has children only toggles it and shows no document.
        assertEquals(Collections.emptyList(), host.shown);
    }

    @Test
    public void clickingALeafShowsItsDocumentUnlessFrameOrSourceIsNone() throws Exception {
        host = new MenuHost();
        TreeNode[] tree = host.menu.tree;
        host.paint();
        // Rows 1 to 4 are About, Home, Archive (frame none) and Later (source none), so only two
        // documents appear. The relative about.html resolves against file:/site/menu.html.
        for (int i = 1; i < 5; i++)
            host.click(tree[i]);
        assertEquals(Arrays.asList("file:/site/about.html main", "http://www.example.com/ _top"), host.shown);
    }

    @Test
    public void clickingAVisibleChildShowsItsDocument() throws Exception {
        host = new MenuHost();
        TreeNode products = host.menu.tree[0];
        host.paint();
        host.click(products);
        host.click(products);
        // Collapsed: the children keep their last places, under which nothing is shown.
        host.click(products.subnode[0]);
        assertEquals(Collections.emptyList(), host.shown);
        host.click(products);
        host.click(products.subnode[0]);
        host.click(products.subnode[1]);
        assertEquals(Arrays.asList("file:/site/widgets.html main", "http://www.example.com/gadgets.html _blank"),
            host.shown);
    }

    @Test
    public void hoveringARowRaisesItInTheActiveColour() throws Exception {
        host = new MenuHost();
        ExpandMenu menu = host.menu;
        TreeNode about = menu.tree[1], home = menu.tree[2];
        host.paint();
        host.mouse(MouseEvent.MOUSE_MOVED, about);
        assertEquals(menu.activecolor, about.textcolor);
        assertTrue(about.bevelup);
        host.mouse(MouseEvent.MOUSE_MOVED, home);
        // Moving to another row returns the old row to its plain colour and flat bevel.
        assertEquals(menu.nodecolor, about.textcolor);
        assertFalse(about.bevelup);
        assertEquals(menu.activecolor, home.textcolor);
        assertTrue(home.bevelup);
    }

    @Test
    public void aPressedRowTakesTheClickedColourUntilRelease() throws Exception {
        host = new MenuHost("expanded", "true");
        ExpandMenu menu = host.menu;
        TreeNode about = menu.tree[1], widgets = menu.tree[0].subnode[0];
        host.paint();
        host.mouse(MouseEvent.MOUSE_PRESSED, about);
        assertEquals(menu.clickedcolor, about.textcolor);
        host.mouse(MouseEvent.MOUSE_RELEASED, about);
        assertEquals(menu.nodecolor, about.textcolor);
        host.mouse(MouseEvent.MOUSE_PRESSED, widgets);
        assertEquals(menu.clickedcolor, widgets.textcolor);
        host.mouse(MouseEvent.MOUSE_RELEASED, widgets);
        // On release a child takes subnodecolor back, not nodecolor.
        assertEquals(menu.subnodecolor, widgets.textcolor);
    }

    @Test
    public void colourStringsAndHexDigits() {
        ExpandMenu menu = new ExpandMenu();
        assertEquals(new Color(255, 128, 0), menu.getColor("#FF8000"));
        assertEquals(new Color(0xAB, 0xCD, 0xEF), menu.getColor("abcdef"));
        // With five digits the result is black. In "GG8000" on the next line, the unreadable pair
        // G G counts as 0, giving red 0, green 0x80, blue 0.
        assertEquals(Color.black, menu.getColor("FF800"));
        assertEquals(new Color(0, 0x80, 0), menu.getColor("GG8000"));
    }

    @Test(expected = NoSuchElementException.class)
    public void aNodeStringOfBrokenTriplesStopsInit() throws Exception {
        // node1 has five fields, not a multiple of three. init throws on the event thread, and
        // MenuHost rethrows the cause so the expected exception reaches the test.
        host = new MenuHost("node1", "Products^main^products.html^Widgets^main");
    }

    @Test
    public void aRowsEdgesAreOutsideIt() {
        TreeNode home = new TreeNode("Home", 10, "main", "home.html", 15, 15, Color.white);
        home.top = 50;
        // 38 wide and 15 high: the inside runs from 11 to 47 and from 51 to 64.
        assertFalse(home.isMouseOver(10, 57));
        assertTrue(home.isMouseOver(11, 51));
        assertTrue(home.isMouseOver(47, 64));
        assertFalse(home.isMouseOver(48, 57));
        // The top (50) and top plus height (65) are edges, so both count as outside.
        assertFalse(home.isMouseOver(20, 50));
        assertFalse(home.isMouseOver(20, 65));
    }
}
