/*
 * Holds one menu row: its caption, navigation target, screen rectangle and, for a top-level row,
 * its children. The owner sets top, textcolor, expanded and bevelup; isMouseOver tests against
 * that rectangle. The print methods place the baseline one fifth of the height above the row's
 * bottom.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

class TreeNode { 
    String caption;
    String targetframe;
    String source;
    Color textcolor;
    int subnodecount;
    int left;
    int top;
    int width;
    int height;
    boolean expanded;
    boolean bevelup;
    /**
     * Room for 50 children; subnodecount counts the filled slots.
     */
    TreeNode[] subnode = new TreeNode[50];
    
    public TreeNode(String str,int x,String frame,String src,int wi,int h,Color c) {
        caption = str;
        targetframe = frame;
        source = src;
        left = x;
        // Width is estimated as half of (h + 4) per character, with wi unused; for example, "Home"
        // at h 15 gives 4*19/2 = 38.
        width = (str.length() * (h + 4))/2;
        height = h;
        textcolor = c;
    }
    
    public boolean isMouseOver(int x, int y) {
        // Strict comparisons, so points on the edge are outside.
        if((x > left) && (x < left+width) && (y > top) && (y < top+height)) 
            return true;
        else
            return false;     
    }
    
    public void print(Graphics g) {
        g.drawString(caption,left, top+height-(height/5));
    }
    
    /**
     * Draws bevelheight+1 shadow copies in c darkened by diff (floored at 0), each one pixel
     * further up, and then the caption in c on top.
     */
    public void print3D(Graphics g,Color c,int diff,int bevelheight,int direction) {
	int r = c.getRed();
	int gr = c.getGreen();
	int b = c.getBlue();
	if(r > diff)
	    r = r - diff;
	else
	    r = 0;
	if(gr > diff)
	    gr = gr - diff;
	else
	    gr = 0;
	if(b > diff)
	    b = b - diff;
	else
	    b = 0;
	g.setColor(new Color(r,gr,b));
	if(direction == 0) {
    	    for(int i = 0; i <= bevelheight; i++)
		g.drawString(caption,left-i,top+height-(height/5)-i);
	    g.setColor(c);
	    g.drawString(caption,left-bevelheight,top+height-(height/5)-bevelheight);
	} else {
    	    for(int i = 0; i <= bevelheight; i++)
		g.drawString(caption,left+i,top+height-(height/5)-i);
	    g.setColor(c);
	    g.drawString(caption,left+bevelheight,top+height-(height/5)-bevelheight);
	}
    }

    /**
     * A gray polygon frames the left and bottom edges and a white one the top and right, gap
     * pixels wide; c is restored afterwards.
     */
    public void printButton(Graphics g,Color c) {
	int gap = 3;
	g.drawString(caption,left, top+height-(height/5));
	g.setColor(Color.gray);
	int[] xcoords = { left, left - gap, left - gap,left + width + gap,left + width,left };
	int[] ycoords = { top, top - gap, top + height + gap,top + height + gap, top + height, top + height };
	int points = xcoords.length;
	Polygon poly = new Polygon(xcoords,ycoords,points);
	g.fillPolygon(poly);
	g.setColor(Color.white);
	int[] xcoords2 = { left, left - gap, left + width + gap,left + width + gap,left + width,left + width }; 
	int[] ycoords2 = { top, top - gap, top - gap , top + height + gap, top + height, top };
	poly = new Polygon(xcoords2,ycoords2,points);
	g.fillPolygon(poly);
	g.setColor(c);
    }
}
