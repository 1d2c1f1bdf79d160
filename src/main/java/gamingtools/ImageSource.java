/*
 * Loads each name plus the extension as a resource from the classpath root, keeping the names'
 * order, and rethrows read failures unchecked.
 */
package gamingtools;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class ImageSource
{
	public static Image[] getImages(String[] names, String extension)
	{
		Image[] images = new Image[names.length];
		for(int i = names.length - 1; i >= 0; i--)
		{
			try
			{
				images[i] = ImageIO.read(ImageSource.class.getResource("/" + names[i] + extension));
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
		return images;
	}
}
