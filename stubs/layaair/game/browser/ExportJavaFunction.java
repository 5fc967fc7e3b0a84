/*
 * STAND-IN for the LayaAir engine (not available here): where the game's JavaScript would be
 * called back. It prints each call and keeps it, as "method(value)", for a run or a test to read.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportJavaFunction {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        System.out.println("[JS] " + cls.getSimpleName() + "." + method + "(" + value + ")");
        calls.add(method + "(" + value + ")");
    }
}
