/*
 * Holds one window, one off-screen image and one animation thread in static state, so calls must
 * follow a set order. enterDisplayMode creates the frame and image, and setRenderListener must
 * come before startAnimation. startAnimation runs init, then a thread that updates state, draws
 * into the image and copies it to the window at a fixed rate. stopAnimation waits for that thread,
 * and exitDisplayMode then restores the display.
 */
package gamingtools;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.concurrent.locks.LockSupport;

public class GraphicsSource
{
	private static GraphicsDevice device;
	private static DisplayMode oldMode;
	private static Frame frame;
	private static BufferedImage image;
	private static FrameBuilder listener;
	private static Thread thread;
	/**
	 * Volatile so the animation thread sees the write from stopAnimation.
	 */
	private static volatile boolean running;

	public static void enterDisplayMode(int width, int height)
	{
		device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		frame = new Frame();
		frame.setUndecorated(true);
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Without full-screen support the frame becomes a plain window of the requested size, and
		// no mode change is attempted.
		if(!device.isFullScreenSupported())
		{
			frame.setSize(width, height);
			frame.setVisible(true);
			return;
		}
		device.setFullScreenWindow(frame);
		if(device.isDisplayChangeSupported())
		{
			for(DisplayMode mode : device.getDisplayModes())
			{
				// Only an exact size match switches modes; otherwise oldMode stays null and
				// exitDisplayMode skips restoring.
				if(mode.getWidth() == width && mode.getHeight() == height)
				{
					oldMode = device.getDisplayMode();
					device.setDisplayMode(mode);
					break;
				}
			}
		}
	}

	public static Frame getFrame()
	{
		return frame;
	}

	public static void setRenderListener(FrameBuilder renderListener)
	{
		listener = renderListener;
	}

	public static void startAnimation(final int fps)
	{
		listener.init();
		running = true;
		thread = new Thread()
		{
			public void run()
			{
				// One Graphics on the same image for every frame, which keeps earlier pixels for
				// drawFrame's partial repaints.
				Graphics g = image.getGraphics();
				long next = System.nanoTime();
				while(running)
				{
					listener.updateState();
					listener.drawFrame(g);
					Graphics screen = frame.getGraphics();
					screen.drawImage(image, 0, 0, null);
					screen.dispose();
					// The deadline advances from the previous deadline, not from now, so drawing
					// time causes no drift; at fps 50 each step is 20,000,000 ns, and a late frame
					// parks zero time.
					next += 1000000000L / fps;
					LockSupport.parkNanos(next - System.nanoTime());
				}
			}
		};
		thread.start();
	}

	public static void stopAnimation()
	{
		running = false;
		try
		{
			thread.join();
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public static void exitDisplayMode()
	{
		if(oldMode != null)
		{
			device.setDisplayMode(oldMode);
		}
		device.setFullScreenWindow(null);
		frame.dispose();
	}
}
