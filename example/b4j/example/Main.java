// The example: does the part of a B4J program that uses the cover flow, and no more.
// Arguments: a folder and a format (ShowFromFolder), a folder alone (ShowFromFolder2), or none
// (ShowFromDirectoryChooser).
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.giuseppe.salvi.coverflow.jCoverFlowWrapper;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class Main
{
	private static final jCoverFlowWrapper cf = new jCoverFlowWrapper();

	public static void main(final String[] args)
	{
		Platform.startup(() -> {
			BA ba = new BA(new Main());
			cf.Initialize(ba, "cf");
			cf.setWidth(900);
			cf.setHeight(450);
			Stage stage = new Stage();
			stage.setTitle("jCoverFlow");
			stage.setScene(new Scene(new Pane(cf.getObject()), 900, 450));
			stage.show();
			if (args.length > 1)
				cf.ShowFromFolder(ba, args[0], args[1]);
			else if (args.length == 1)
				cf.ShowFromFolder2(ba, args[0], "");
			else
				cf.ShowFromDirectoryChooser(ba, "Choose a folder of pictures");
		});
	}

	// Events come on the FX thread, so Show is called from the sub.
	public void cf_onloadcomplete(boolean success)
	{
		cf.Show();
	}

	public void cf_onclick(int index, String path)
	{
		System.out.println(index + " " + path);
	}
}
