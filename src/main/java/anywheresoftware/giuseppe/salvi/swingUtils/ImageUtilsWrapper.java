package anywheresoftware.giuseppe.salvi.swingUtils;

import anywheresoftware.b4a.BA;
import anywheresoftware.giuseppe.salvi.coverflow.jCoverFlowWrapper;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtilsWrapper
{
	// True when a single format (jCoverFlowWrapper.fileFormat) is loaded, false for every picture.
	public static boolean singleFormat;
	private static final String[] PICTURES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	// Whether the file name has an extension to load.
	public static boolean hasExtension(String name)
	{
		name = name.toLowerCase(BA.cul);
		if (singleFormat)
			return name.endsWith("." + jCoverFlowWrapper.fileFormat.toLowerCase(BA.cul));
		for (String ext : PICTURES)
			if (name.endsWith(ext))
				return true;
		return false;
	}

	// An RGB copy: a CMYK picture is converted, any other drawn into RGB.
	public static BufferedImage convertCMYK2RGB(BufferedImage image)
	{
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		if (image.getColorModel().getColorSpace().getType() == ColorSpace.TYPE_CMYK)
			new ColorConvertOp(null).filter(image, rgb);
		else
			rgb.createGraphics().drawImage(image, 0, 0, null);
		return rgb;
	}

	// Writes the picture as PNG, which loadBitmap reads back.
	public static void writeFile(BufferedImage image, File file) throws IOException
	{
		ImageIO.write(image, "png", file);
	}
}
