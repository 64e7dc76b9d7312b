import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts ExpandMenu as a browser does: in a shown Frame, with a stub that answers the page's params
 * and a context that records each showDocument as "URL frame". Everything runs on the event thread,
 * so the applet's own repaints come after each step.
 */
@SuppressWarnings("removal")
class MenuHost {
    final ExpandMenu menu = new ExpandMenu();
    final Frame frame = new Frame();
    final List<String> shown = new ArrayList<>();
    final Map<String, String> params = new HashMap<>();

    /** The page's params, with each name and value pair given replacing the default. */
    MenuHost(String... overrides) throws Exception {
        String[] page = {"leftmargin", "10", "topmargin", "5", "backimage", "bg.gif", "fontsize", "15",
            "backcolor", "000040", "nodecolor", "FFA500", "subnodecolor", "#FFFF00", "activecolor", "#C0C0C0",
            "clickedcolor", "FF0000", "autoexpand", "false", "bullet", "arrow", "bulletsize", "8",
            "bulletspace", "3", "indent", "20", "pfontstyle", "1", "cfontstyle", "0", "nodefont", "Serif",
            "subnodefont", "SansSerif", "expanded", "false", "bevel", "3Dtext", "bevelcolordifference", "100",
            "bevelheight", "2", "beveldirection", "0", "nodecount", "5",
            "node1", "Products^main^products.html^Widgets^main^widgets.html^Gadgets^_blank^http://www.example.com/gadgets.html",
            "node2", "About^main^about.html", "node3", "Home^_top^http://www.example.com/",
            "node4", "Archive^none^archive.html", "node5", "Later^main^none"};
        for (int i = 0; i < page.length; i += 2)
            params.put(page[i], page[i + 1]);
        for (int i = 0; i < overrides.length; i += 2)
            params.put(overrides[i], overrides[i + 1]);
        URL base = new URL("file:/site/menu.html");
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getParameter": return params.get((String) args[0]);
                    case "getDocumentBase": return base;
                    case "getAppletContext": return proxy;
                    case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
                    case "showDocument":
                        shown.add(args[0] + " " + args[1]);
                        return null;
                    default: return null;
                }
            });
        menu.setStub((AppletStub) host);
        menu.setPreferredSize(new Dimension(250, 260));
        frame.add(menu);
        onEventThread(() -> {
            frame.pack();
            frame.setVisible(true);
            menu.init();
        });
    }

    void onEventThread(Runnable step) throws Exception {
        try {
            EventQueue.invokeAndWait(step);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        }
    }

    /** Lays the rows out, as every repaint does. */
    void paint() throws Exception {
        onEventThread(() -> menu.paint(menu.getGraphics()));
    }

    void mouse(int id, TreeNode row) throws Exception {
        // Inside the row's right end, clear of the shorter rows that start further left.
        int x = row.left + row.width - 2, y = row.top + row.height / 2;
        onEventThread(() -> menu.dispatchEvent(new MouseEvent(menu, id, 0, 0, x, y, 1, false,
            id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1)));
    }

    void click(TreeNode row) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, row);
        mouse(MouseEvent.MOUSE_RELEASED, row);
        paint();
    }

    void close() {
        frame.dispose();
    }
}
