/*
 * Stand-in for the navigation library: reads a graph from an XML resource (navigation, fragment
 * and action elements; android:id, android:name, app:startDestination, app:destination).
 */
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class NavInflater {
    private final Context context;

    NavInflater(Context context) {
        this.context = context;
    }

    public NavGraph inflate(int graphResId) {
        NavGraph graph = null;
        NavDestination current = null;
        try (XmlResourceParser parser = context.getResources().getXml(graphResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && "fragment".equals(parser.getName())) {
                    current = null;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                int id = reference(parser, "id");
                if ("navigation".equals(parser.getName())) {
                    // A later navigation element replaces the graph here, where the library nests
                    // it as a destination; argument, deepLink and activity elements are skipped.
                    graph = new NavGraph(id);
                    graph.setStartDestination(reference(parser, "startDestination"));
                } else if ("fragment".equals(parser.getName())) {
                    current = new NavDestination(id, parser.getAttributeValue(index(parser, "name")));
                    graph.destinations.put(id, current);
                } else if ("action".equals(parser.getName())) {
                    (current != null ? current : graph).actions.put(id, reference(parser, "destination"));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read navigation graph " + graphResId, e);
        }
        return graph;
    }

    private static int reference(XmlResourceParser parser, String name) {
        int i = index(parser, name);
        return i < 0 ? 0 : parser.getAttributeResourceValue(i, 0);
    }

    private static int index(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }
}
