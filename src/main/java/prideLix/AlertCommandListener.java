/*
 * Handles the two commands on the missing-component alert built by PurchaseCanvas. The install
 * command asks the canvas's BillingManager to open its installer, and the exit command ends the
 * MIDlet. Commands are matched by identity against the instances passed to the constructor, and
 * failures from the installer call are only printed.
 */
package prideLix;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class AlertCommandListener implements CommandListener {

    private final Command installCommand;
    private final Command exitCommand;
    private final PurchaseCanvas canvas;

    AlertCommandListener(PurchaseCanvas purchaseCanvas, Command command, Command command1) {
        canvas = purchaseCanvas;
        installCommand = command;
        exitCommand = command1;
    }

    public final void commandAction(Command command, Displayable alert) {
        if (command == installCommand) {
            try {
                PurchaseCanvas.getBilling(canvas).openInstaller();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (ConnectionNotFoundException connectionnotfoundexception) {
                connectionnotfoundexception.printStackTrace();
            }
        }
        if (command == exitCommand) {
            PurchaseCanvas.getMidlet(canvas).notifyDestroyed();
        }
    }
}
