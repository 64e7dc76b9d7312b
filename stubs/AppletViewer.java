/*
 * Stand-in for the browser that hosts the applet: not a browser, only enough of one to run the
 * menu. It reads a page, takes its first applet tag with its params, puts the named class in a
 * window and answers the applet's calls. showDocument prints what a browser would load, and where.
 *
 * Run after the build: java -cp target/classes stubs/AppletViewer.java example/menu.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
    static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    final URL page;
    final Map<String, String> params = new HashMap<>();

    AppletViewer(URL page) {
        this.page = page;
    }

    /** Attribute names in lower case, as HTML treats them. */
    static Map<String, String> attributes(String tag) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(), value);
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[0]).toAbsolutePath();
        Matcher tag = APPLET.matcher(Files.readString(file));
        if (!tag.find())
            throw new IllegalArgumentException("no <applet> tag in " + file);
        Map<String, String> applet = attributes(tag.group(1));
        AppletViewer viewer = new AppletViewer(file.toUri().toURL());
        Matcher param = PARAM.matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            viewer.params.put(p.get("name").toLowerCase(), p.get("value"));
        }
        String code = applet.get("code").replaceFirst("\\.class$", "");
        Applet instance = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        instance.setStub(viewer);
        instance.setPreferredSize(new Dimension(Integer.parseInt(applet.get("width")),
                Integer.parseInt(applet.get("height"))));
        Frame frame = new Frame(code);
        frame.add(instance);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        // On the event thread, so that no paint reaches the applet before init has made its buffer.
        EventQueue.invokeAndWait(() -> {
            frame.pack();
            frame.setVisible(true);
            instance.init();
            instance.start();
        });
    }

    // AppletStub

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null where the page has no such param, as a browser answers. */
    public String getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " in frame " + target);
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
