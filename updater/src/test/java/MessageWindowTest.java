/*
 * Checks the restart dialog: showDialog blocks until the user answers, so it runs on its own
 * thread while the test finds the dialog, checks its title and message, and clicks Aceptar on the
 * event thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MessageWindowTest {

	@Test(timeout = 30000)
	public void asksForRestartAndClosesOnAceptar() throws Exception {
		final int[] result = { -1 };
		Thread shown = new Thread() {
			public void run() {
				result[0] = new MessageWindow().showDialog("AFADFA");
			}
		};
		shown.start();
		JDialog dialog = null;
		// Polls every 50 ms for a showing JDialog; the test timeout ends the wait if none appears.
		while (dialog == null) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					dialog = (JDialog) windows[i];
		}
		assertEquals("AFADFA", dialog.getTitle());
		assertEquals(MessageWindow.MESSAGE, ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());

		final AbstractButton aceptar = find(dialog, "Aceptar");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				aceptar.doClick();
			}
		});
		// Joining makes sure result holds the value showDialog returned before it is checked.
		shown.join();
		assertEquals(0, result[0]);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Depth-first search of the component tree for a button with this exact text; returns null if
	 * there is none.
	 */
	private static AbstractButton find(Container container, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText()))
				return (AbstractButton) children[i];
			if (children[i] instanceof Container) {
				AbstractButton found = find((Container) children[i], text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
