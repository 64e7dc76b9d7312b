/*
 * Builds a collapsible two-level menu from applet parameters. init reads the colours, fonts, bevel
 * settings and node strings, and stores top-level nodes in tree and their children in each node's
 * subnode array. The mouse handlers only change each node's colour, bevel and expanded flags, then
 * call repaint. paint lays the rows out top to bottom on an offscreen image, recomputing every
 * row's top from the row above, and then copies the image to the screen. Clicking a node with
 * children toggles it, and clicking a leaf or a visible child that has a real frame and source
 * asks the browser to show that document.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

//
// ExpandMenu -- an applet for drop down menus
//
public class ExpandMenu extends Applet {
    /**
     * Fixed room for 50 top-level nodes; addNode does not check this bound.
     */
    TreeNode tree[] = new TreeNode[50];
    /**
     * Buffer sized once in init from the applet's size at that moment; each paint draws into it
     * and copies it to the screen in a single call.
     */
    Image offscreenImage;
    Graphics offscreenGraphics;
    /**
     * Number of filled slots in tree, which is also the index addNode writes next.
     */
    int nodecount;
    /**
     * Serves as both the font point size and the pixel height of every row, so the fontsize
     * parameter also sets row spacing.
     */
    int NODEHEIGHT = 15;
    int NODEWIDTH = 15;
    int INDENT = 15;
    int BULLETSIZE = 8;
    int BULLETSPACE = 3;
    Color backcolor = Color.black;
    Color nodecolor = Color.orange;
    Color subnodecolor = Color.yellow;
    Color activecolor = Color.gray;
    Color clickedcolor = Color.red;
    Font nodefont;
    Font subnodefont;
    boolean autoexpand;
    String bullet;
    /**
     * 0 draws plain text, 1 ("3Dtext") draws a shadowed caption and 2 ("3Dbutton") a framed
     * caption; the bevel only shows on a hovered row.
     */
    int bevelstyle;
    int bevelcolordifference;
    int bevelheight;
    int beveldirection;
    int LEFTMARGIN;
    int TOPMARGIN;
    URL backimgURL;
    /**
     * Set false when backimage parses neither as an absolute URL nor as one relative to the page;
     * paint then skips the image.
     */
    boolean backimgactive;

    /**
     * Integer parameters are parsed with new Integer, so a missing or non-numeric value throws and
     * initialisation stops.
     */
    public void init() {
        offscreenImage = createImage(size().width, size().height);
        offscreenGraphics = offscreenImage.getGraphics();
        
        this.LEFTMARGIN = new Integer(getParameter("leftmargin")).intValue();
        this.TOPMARGIN = new Integer(getParameter("topmargin")).intValue();
        backimgactive = true;
        // The absolute form is tried first; for example "bg.gif" fails it and is then resolved
        // against the page's document base.
        try {
            backimgURL = new URL(getParameter("backimage"));
        } catch (MalformedURLException e1) {
            try {
                backimgURL = new URL(getDocumentBase(), getParameter("backimage"));
            } catch (MalformedURLException e) {
                backimgactive = false;
            }
        }

        // Must be read before the fonts and nodes below are created, because both use NODEHEIGHT.
        NODEHEIGHT = new Integer(getParameter("fontsize")).intValue();
        backcolor = getColor(getParameter("backcolor"));
        nodecolor = getColor(getParameter("nodecolor"));
        subnodecolor = getColor(getParameter("subnodecolor"));
        activecolor = getColor(getParameter("activecolor"));
        clickedcolor = getColor(getParameter("clickedcolor"));
        autoexpand = new Boolean(getParameter("autoexpand")).booleanValue();
        bullet = getParameter("bullet");
        // Size and spacing are read only when a bullet is drawn; with "none" the defaults 8 and 3
        // stay.
        if (!(bullet.equals("none"))) {
            BULLETSIZE = new Integer(getParameter("bulletsize")).intValue();
            BULLETSPACE = new Integer(getParameter("bulletspace")).intValue();
        }
        INDENT = new Integer(getParameter("indent")).intValue();
        Font pfont;
        // Only the style of this Courier font is kept: "1" bold, "2" italic, "3" bold italic,
        // anything else plain. The family comes from nodefont and the size from NODEHEIGHT.
        if (getParameter("pfontstyle").equals("1"))
            pfont = new Font("Courier",Font.BOLD,15);
        else if (getParameter("pfontstyle").equals("2"))
            pfont = new Font("Courier",Font.ITALIC,15);
        else if (getParameter("pfontstyle").equals("3"))
            pfont = new Font("Courier",Font.BOLD + Font.ITALIC,15);
        else
            pfont = new Font("Courier",Font.PLAIN,15);
        nodefont = new Font(getParameter("nodefont"),pfont.getStyle(),NODEHEIGHT);
        Font cfont;
        // Same style mapping for child rows, taken from cfontstyle.
        if (getParameter("cfontstyle").equals("1"))
            cfont = new Font("Courier",Font.BOLD,15);
        else if (getParameter("cfontstyle").equals("2"))
            cfont = new Font("Courier",Font.ITALIC,15);
        else if (getParameter("cfontstyle").equals("3"))
            cfont = new Font("Courier",Font.BOLD + Font.ITALIC,15);
        else
            cfont = new Font("Courier",Font.PLAIN,15);
        subnodefont = new Font(getParameter("subnodefont"),cfont.getStyle(),NODEHEIGHT);
        
        // Parameters are named node1 to nodeN (one-based), while nodearray is zero-based.
        int ncount = new Integer(getParameter("nodecount")).intValue();
        int i;
        String nodearray[] = new String[100];
        for(i = 0; i < ncount; i++) {
            nodearray[i] = getParameter("node" + (i+1));
        }
        // each node parameter: caption^frame^source, followed by caption^frame^source triples for its subnodes
        for(i = 0; i < ncount; i++) {
            // A string must hold whole triples, or nextToken throws NoSuchElementException; for
            // example "Home^main^index.html^News^main^news.html" gives node Home with one child,
            // News. Adjacent carets count as one delimiter, so every field needs text, such as
            // "none".
            StringTokenizer st = new StringTokenizer(nodearray[i],"^");
            addNode(st.nextToken(),st.nextToken(),st.nextToken());
            while(st.hasMoreTokens()) {
                // i is the node just added, because addNode runs exactly once per parameter before
                // its children.
                addSubnode(st.nextToken(),st.nextToken(),st.nextToken(),i);
            }
        }
        // Opens only nodes that have children, since a leaf row is never treated as expanded.
        if(getParameter("expanded").equals("true")) {
            for(i = 0; i < nodecount; i++) {
                if(tree[i].subnodecount > 0) {
                    tree[i].expanded = true;
                }
            }
        }
	// Any other bevel value selects style 0.
	if(getParameter("bevel").equals("3Dtext"))
	    bevelstyle = 1;
	else if(getParameter("bevel").equals("3Dbutton"))
	    bevelstyle = 2;
	else
	    bevelstyle = 0;
	bevelcolordifference = new Integer(getParameter("bevelcolordifference")).intValue();
	bevelheight = new Integer(getParameter("bevelheight")).intValue();
	beveldirection = new Integer(getParameter("beveldirection")).intValue();
        repaint();
    }

    /**
     * Gives the row under the release point its normal colour back, undoing the clicked colour set
     * by mouseDown. Children are tested even under collapsed parents, using the positions from the
     * last paint that showed them.
     */
    public boolean mouseUp(Event evt, int x, int y) {
        int i;
        for(i = 0; i < nodecount; i++) {
            if(tree[i].isMouseOver(x,y)) {
                tree[i].textcolor = nodecolor;
                repaint();
            }
        }
        for(i = 0; i < nodecount; i++) {
            for(int j = 0; j < tree[i].subnodecount; j++) {
                if(tree[i].subnode[j].isMouseOver(x,y)) {
                    tree[i].subnode[j].textcolor = subnodecolor;
                    repaint();
                }
            }
        }
        return true;
    }
    
    /**
     * Works in two passes. The first paints the pressed row in clickedcolor. The second acts on
     * the first top-level row under the point: it toggles a node that has children, or opens a
     * leaf's source. When no top-level row is hit, it opens the source of a child under an
     * expanded parent. Each action breaks or returns at once.
     */
    public boolean mouseDown(Event evt, int x, int y) {
        int i;
        for(i = 0; i < nodecount; i++) {
            if(tree[i].isMouseOver(x,y)) {
                tree[i].textcolor = clickedcolor;
                repaint();
                break;
            } else {
                for(int j = 0; j < nodecount; j++) {
                    for(int k = 0; k < tree[j].subnodecount; k++) {
                        if(tree[j].subnode[k].isMouseOver(x,y)) {
                            tree[j].subnode[k].textcolor = clickedcolor;
                            repaint();
                        }
                    }
                }
            }
        }
        for(i = 0; i < nodecount; i++) {
            if((tree[i].subnodecount > 0) && (tree[i].isMouseOver(x,y)) && !(tree[i].expanded)) {
                tree[i].expanded = true;
                repaint();
                break;
            } else if((tree[i].subnodecount > 0) && (tree[i].isMouseOver(x,y)) && tree[i].expanded) {
                tree[i].expanded = false;
                repaint();
                break;
            } else if((tree[i].subnodecount==0) && (tree[i].isMouseOver(x,y))) {
                // "none" in either the frame or the source field makes the row recolour only, with
                // no navigation.
                if(!(tree[i].targetframe.equals("none")) && !(tree[i].source.equals("none"))) {
                    try {
                        // An absolute URL is tried before a document-relative one; if both fail,
                        // the click is ignored.
                        getAppletContext().showDocument(new URL(tree[i].source),tree[i].targetframe);
                        return true;
                    } catch(MalformedURLException e) {
                        try {
                            getAppletContext().showDocument(new URL(getDocumentBase(), tree[i].source),tree[i].targetframe);
                            return true;
                        } catch(MalformedURLException e2) {
                            return true;
                        }
                    }        
                }
            } else {
                for(int j = 0; j < nodecount; j++) {
                    for(int k = 0; k < tree[j].subnodecount; k++) {
                        // Only children of expanded parents count, since collapsed children keep
                        // coordinates from their last layout.
                        if(tree[j].expanded && tree[j].subnode[k].isMouseOver(x,y)) {
                            if(!(tree[j].subnode[k].targetframe.equals("none")) && !(tree[j].subnode[k].source.equals("none"))) {
                                try {
                                    getAppletContext().showDocument(new URL(tree[j].subnode[k].source),tree[j].subnode[k].targetframe);
                                    return true;
                                } catch(MalformedURLException e) {
                                    try {
                                        getAppletContext().showDocument(new URL(getDocumentBase(), tree[j].subnode[k].source),tree[j].subnode[k].targetframe);
                                        return true;
                                    } catch(MalformedURLException e2) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Resets every row to its normal colour and drops its bevel, then highlights the rows
     * containing the pointer with activecolor and bevelup. Because of the reset, only the row
     * under the current pointer stays highlighted.
     */
    public boolean mouseMove(Event evt, int x, int y) {
        for(int i = 0; i < nodecount; i++) {
            tree[i].textcolor = nodecolor;
            tree[i].bevelup = false;
            for(int j = 0; j < tree[i].subnodecount; j++) {
                tree[i].subnode[j].textcolor = subnodecolor;
                tree[i].subnode[j].bevelup = false;
            }
        }
        repaint();

        for(int i = 0; i < nodecount; i++) {
            if(tree[i].isMouseOver(x,y)) {
                tree[i].textcolor = activecolor;
                tree[i].bevelup = true;
                repaint();
            }
        }
        for(int i = 0; i < nodecount; i++) {
            for(int j = 0; j < tree[i].subnodecount; j++) {
                if(tree[i].subnode[j].isMouseOver(x,y)) {
                    tree[i].subnode[j].textcolor = activecolor;
                    tree[i].subnode[j].bevelup = true;
                    repaint();
                }
            }
        }
        return true;
    }

    /**
     * Redraws everything into the buffer in this order: background colour, optional background
     * image below the 50-pixel banner, banner text, then each node and the children of expanded
     * nodes. Positions are computed here on every paint, so the hit-tests always use the last
     * drawn layout.
     */
    public void paint(Graphics g) {
        offscreenGraphics.setColor(backcolor);
        offscreenGraphics.fillRect(0,0,size().width,size().height);
        if (backimgactive) {
            Image backimage = getImage(backimgURL);
            // Passing this as the observer makes the applet repaint as image data arrives.
            offscreenGraphics.drawImage(backimage, 0, 50, size().width, size().height - 50, this);
	}
        offscreenGraphics.setColor(Color.black);
        offscreenGraphics.fillRect(0,0,size().width,50);
        offscreenGraphics.setColor(Color.orange);
        offscreenGraphics.setFont(new Font(nodefont.getName(),Font.BOLD + Font.ITALIC,10));
        offscreenGraphics.drawString("Expandable Menu Applet (unregistered)",5,20);
        offscreenGraphics.drawString("Copyright Northwind Labs 1998",5,40);
        // Row layout starts under the banner: node 0 sits at 50 + TOPMARGIN and each later top is
        // derived from the row above it.
        tree[0].top = 50 + TOPMARGIN; // start 50 pixels down to allow for title 
        for(int i = 0; i < nodecount; i++) {
            offscreenGraphics.setColor(tree[i].textcolor);
            offscreenGraphics.setFont(nodefont);
            if(tree[i].bevelup & (bevelstyle == 1))
	        tree[i].print3D(offscreenGraphics,tree[i].textcolor,bevelcolordifference,bevelheight,beveldirection);
	    else if(tree[i].bevelup & (bevelstyle == 2))
                tree[i].printButton(offscreenGraphics,tree[i].textcolor);
	    else
		tree[i].print(offscreenGraphics);
            offscreenGraphics.setFont(subnodefont);
            if(tree[i].expanded) {
                if(tree[i].subnodecount > 0) {
                    for(int j = 0; j < tree[i].subnodecount; j++) {
                        offscreenGraphics.setColor(tree[i].subnode[j].textcolor);
                        // Example: with NODEHEIGHT 15 and a parent at top 65 with height 15,
                        // children sit at 80, 95 and 110, indented by INDENT from LEFTMARGIN.
                        tree[i].subnode[j].top = (j*NODEHEIGHT) + tree[i].top + tree[i].height;
                        tree[i].subnode[j].left = LEFTMARGIN + INDENT;
                        // The bullet is drawn before the caption, so a 3D caption draws over it.
                        printBullet(i,j,tree[i].subnode[j].textcolor);
                        if(tree[i].subnode[j].bevelup & (bevelstyle == 1))
			    tree[i].subnode[j].print3D(offscreenGraphics,tree[i].subnode[j].textcolor,bevelcolordifference,bevelheight,beveldirection);
			else if(tree[i].subnode[j].bevelup & (bevelstyle == 2))
                            tree[i].subnode[j].printButton(offscreenGraphics,tree[i].subnode[j].textcolor);
			else
			    tree[i].subnode[j].print(offscreenGraphics);
                    }
                }
                // Moves every later node to just below this node's last child; rows after the next
                // one are placed again as the loop reaches them. Example: last child at top 110
                // with height 15 gives 125.
                if(i < (nodecount - 1)) {
                    for(int j = i+1; j < nodecount; j++) {
                        if(tree[i].subnodecount > 0) {
                            tree[j].top = tree[i].subnode[tree[i].subnodecount-1].top + 
                            tree[i].subnode[tree[i].subnodecount-1].height;
                        }
                    }
                }
            }
            else if(!(tree[i].expanded) && (i < (nodecount - 1))) {
                // A collapsed node only pushes the next row down by its own height; for example,
                // top 65 and height 15 give 80.
                tree[i+1].top = tree[i].top + tree[i].height;
            }
        }
        g.drawImage(offscreenImage,0,0,this);
    }

    /**
     * Skips the default clear before paint, because paint fills every pixel itself; this avoids
     * flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * The top set here is provisional, since paint recomputes it.
     */
    void addNode(String str,String frame,String src) {   
        tree[nodecount++] = new TreeNode(str,LEFTMARGIN,frame,src,NODEWIDTH,NODEHEIGHT,nodecolor);
        tree[nodecount-1].top = (NODEHEIGHT *(nodecount-1));
    }

    void addSubnode(String str,String frame,String src,int i) {
        // Triples for an unknown parent or beyond 50 children are dropped without error.
        if((i>=nodecount) || (tree[i].subnodecount >= 50))
            return;
        tree[i].subnode[tree[i].subnodecount++] = new TreeNode(str,LEFTMARGIN,frame,src,
        NODEWIDTH,NODEHEIGHT,subnodecolor);
    }

    /**
     * Accepts "RRGGBB" or "#RRGGBB"; any other length gives black. Example: "#FF8000" becomes
     * "FF8000", giving red 15*16+15 = 255, green 8*16+0 = 128 and blue 0.
     */
    Color getColor(String str) {
        String s;
        if(!((str.length() == 6) | (str.length() == 7)))
            return(Color.black);
        if((str.length() == 7) && (str.charAt(0) == '#'))
            s = str.substring(1);
        else
            s = str;
        return(new Color(hex2int(s.charAt(0))*16 + hex2int(s.charAt(1)),hex2int(s.charAt(2)) * 16 + 
        hex2int(s.charAt(3)),hex2int(s.charAt(4))*16 + hex2int(s.charAt(5))));
    }

    /**
     * Case-insensitive hex digit value; any other character counts as 0, so "GG0000" yields black.
     */
    int hex2int(char c) {
        int i = 0;
        switch(Character.toUpperCase(c)) {
            case '0':
                i = 0;
                break;
            case '1':
                i = 1;
                break;
            case '2':
                i = 2;
                break;          
            case '3':
                i = 3;
                break;
            case '4':
                i = 4;
                break;
            case '5':
                i = 5;
                break;
            case '6':
                i = 6;
                break;
            case '7':
                i = 7;
                break;
            case '8':
                i = 8;
                break;
            case '9':
                i = 9;
                break;
            case 'A':
                i = 10;
                break;
            case 'B':
                i = 11;
                break;
            case 'C':
                i = 12;
                break;
            case 'D':
                i = 13;
                break;
            case 'E':
                i = 14;
                break;
            case 'F':
                i = 15;
                break;
        }
        return i;
    }

    /**
     * Draws the bullet for child j of node i in the margin left of its caption, centred vertically
     * on the row. Example: node left 10, INDENT 15, BULLETSIZE 8 and BULLETSPACE 3 give x =
     * |10+15-8-3| = 14.
     */
    void printBullet(int i,int j,Color c) {
        int offset =0;
	int max = 0;
	int rc = 0;
	int gc = 0;
	int bc = 0; // shade for 3Dtext bullets
	if(	(bevelstyle == 1) && ( tree[i].subnode[j].bevelup )) {
	    max = bevelheight;
	    // Direction 0 shifts each layer up and left; any other value shifts up and right, matching
	    // print3D.
	    if(beveldirection == 0)
		offset = -1;
	    else
		offset = 1;
	    // Each channel is lowered by bevelcolordifference and floored at 0; for example, red 200
	    // with a difference of 60 gives 140, and red 40 gives 0.
	    if(c.getRed() > bevelcolordifference)
		rc = c.getRed() - bevelcolordifference;
	    if(c.getGreen() > bevelcolordifference)
		gc = c.getGreen() - bevelcolordifference;
	    if(c.getBlue() > bevelcolordifference)
		bc = c.getBlue() - bevelcolordifference;
	    offscreenGraphics.setColor(new Color(rc,gc,bc));
	}
	// Without a bevel, max and offset stay 0, so one bullet is drawn in the colour set by paint.
	// With a bevel, bevelheight+1 layers are drawn and the last one uses c.
	for(int k = 0; k <= max; k++) {
	    if(( bevelstyle == 1) && (k == max) && (tree[i].subnode[j].bevelup))
		offscreenGraphics.setColor(c);
	    if(bullet.equals("circle"))
		offscreenGraphics.fillOval(Math.abs(tree[i].left + INDENT - BULLETSIZE - BULLETSPACE) + offset*k,
		tree[i].subnode[j].top + NODEHEIGHT/2 - BULLETSIZE/2 - k,BULLETSIZE,BULLETSIZE);
	    else if(bullet.equals("square"))
		offscreenGraphics.fillRect(Math.abs(tree[i].left + INDENT - BULLETSIZE - BULLETSPACE) + offset*k,
		tree[i].subnode[j].top + NODEHEIGHT/2 - BULLETSIZE/2 - k,BULLETSIZE,BULLETSIZE);
	    else if(bullet.equals("arrow")) {
    		// Right-pointing triangle: two corners on the left edge and the tip BULLETSIZE to the
    		// right at the row's vertical centre.
    		int xpoints[] = { Math.abs(tree[i].left + INDENT - BULLETSIZE - BULLETSPACE) + offset*k, 
    	    	Math.abs(tree[i].left + INDENT - BULLETSPACE) + offset*k,
    	    	Math.abs(tree[i].left + INDENT - BULLETSIZE - BULLETSPACE) + offset*k};
    		int ypoints[] = { tree[i].subnode[j].top + NODEHEIGHT/2 - BULLETSIZE/2 - k,
    	    	tree[i].subnode[j].top + NODEHEIGHT/2 - k,
    	    	tree[i].subnode[j].top + NODEHEIGHT/2 + BULLETSIZE/2 - k};
    		int npoints = xpoints.length;
    		Polygon poly = new Polygon(xpoints,ypoints,npoints);
    		offscreenGraphics.fillPolygon(poly);
	    }
	}
    }
}
