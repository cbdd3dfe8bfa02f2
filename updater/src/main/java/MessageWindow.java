import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Muestra la Ventana con un mensaje para reiniciar el ordenador para que los cambios tengan
 * efecto, y termina el programa cuando se acepta el mensaje.
 */

public class MessageWindow extends JFrame {

	public MessageWindow() {
		init();
	}

	JDialog dialog;
	public static final String MESSAGE = "Reinicie el ordenador para que los cambios tengan efecto.";

	private JDialog createDialog(String title) {

		String[] options = new String[] { "Aceptar" };
		final JOptionPane optionPane = new JOptionPane(
				MESSAGE,
				JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION,
				null,
				options);

		return optionPane.createDialog(this, title);
	}

	private void init() {
		setIconImage(new ImageIcon(Updater.class.getResource("TomcatLauncher.gif")).getImage());
	}

	static public void main(String[] args) {
		if ((new MessageWindow()).showDialog("AFADFA") == 0) System.exit(0);
	}

	public int showDialog(String title) {
		dialog = createDialog(title);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.pack();
		dialog.setVisible(true);
		return 0;
	}
}
