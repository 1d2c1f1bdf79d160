/*
 * Runs the game in its own JVM and checks screen captures of the game area over 30 frames. Sprite
 * pixels must total exactly the monsters' 32 by 32 blocks, with none near the side edges. Stars
 * must be white, everything else black, the picture must change and red must appear. Space must
 * leave the game running, while Escape must end it with exit code 0.
 */
package invaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class InvadersTest
{
	private static final int GREEN = 0x00ff00;
	private static final int RED = 0xff0000;
	private static final int WHITE = 0xffffff;
	/**
	 * Each monster counts as a full 32 by 32 block of green or red pixels.
	 */
	private static final int SPRITES = Invaders.MONSTERS * 32 * 32;

	@Test
	public void animatesWithoutTrailsAndQuitsOnEscapeOnly() throws Exception
	{
		Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "invaders.Invaders").inheritIO().start();
		try
		{
			Robot robot = new Robot();
			int[] first = this.capture(robot);
			// Up to 100 waits of 100 ms for the game window to show any green.
			for(int tries = 100; this.count(first, GREEN, false) == 0 && tries > 0; tries--)
			{
				Thread.sleep(100);
				first = this.capture(robot);
			}
			int[] pixels = first;
			boolean swapped = false;
			for(int frames = 30; frames > 0; frames--)
			{
				assertEquals(SPRITES, this.count(pixels, GREEN, false) + this.count(pixels, RED, false));
				assertEquals(0, this.count(pixels, GREEN, true) + this.count(pixels, RED, true));
				int white = this.count(pixels, WHITE, false);
				assertTrue(white > 0 && white <= Invaders.STARS);
				// Every other pixel must be black, so any leftover sprite or star trail breaks the
				// total.
				assertEquals(pixels.length - SPRITES - white, this.count(pixels, 0, false));
				swapped |= this.count(pixels, RED, false) > 0;
				Thread.sleep(100);
				pixels = this.capture(robot);
			}
			// The first and last captures must differ, which shows the sprites moved.
			assertFalse(Arrays.equals(first, pixels));
			assertTrue(swapped);

			robot.keyPress(KeyEvent.VK_SPACE);
			robot.keyRelease(KeyEvent.VK_SPACE);
			Thread.sleep(1000);
			assertTrue(game.isAlive());
			robot.keyPress(KeyEvent.VK_ESCAPE);
			robot.keyRelease(KeyEvent.VK_ESCAPE);
			assertTrue(game.waitFor(5, TimeUnit.SECONDS));
			assertEquals(0, game.exitValue());
		}
		finally
		{
			// Kills the game if an assertion failed while it still ran.
			game.destroyForcibly();
		}
	}

	// A frame is put on the screen in parts, so a capture can catch a sprite's column missing or
	// twice: then another is taken.
	private int[] capture(Robot robot)
	{
		int[] pixels = null;
		for(int tries = 5; tries > 0 && (pixels == null || this.count(pixels, GREEN, false) + this.count(pixels, RED, false) != SPRITES); tries--)
		{
			pixels = robot.createScreenCapture(new Rectangle(Invaders.WIDTH, Invaders.HEIGHT)).getRGB(0, 0, Invaders.WIDTH, Invaders.HEIGHT, null, 0, Invaders.WIDTH);
		}
		return pixels;
	}

	// Pixels of the colour, in all the sky or only within 10 pixels of the left or right edge.
	private int count(int[] pixels, int colour, boolean edgesOnly)
	{
		int count = 0;
		for(int i = pixels.length - 1; i >= 0; i--)
		{
			int x = i % Invaders.WIDTH;
			// The mask drops the alpha byte that getRGB includes, and x is the column within a row
			// of WIDTH pixels.
			if((pixels[i] & WHITE) == colour && (!edgesOnly || x < 10 || x >= Invaders.WIDTH - 10))
			{
				count++;
			}
		}
		return count;
	}
}
