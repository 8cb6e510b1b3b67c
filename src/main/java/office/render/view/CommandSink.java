/*
 * Receives numbered commands with four int arguments and an optional object.
 */
package office.render.view;

public interface CommandSink {

    int dispatch(int command, int arg0, int arg1, int arg2, int arg3, Object data);
}
