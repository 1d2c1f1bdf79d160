/*
 * Draws each frame by repainting either the whole background or only the areas where sprites were
 * drawn in the previous frame, then drawing the foreground on top. Subclasses supply the state and
 * rendering hooks. drawSprite must be used inside renderForeground so its areas are recorded.
 * drawFrame is then called once per frame on the same Graphics, so the previous frame's pixels are
 * still there to be patched.
 */
package gamingtools;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;

public abstract class FrameBuilder
{
	private ArrayList<Rectangle> areas = new ArrayList<Rectangle>();
	private boolean drawn;

	public abstract void init();

	public abstract void updateState();

	public abstract boolean isBackgroundSame();

	public abstract void renderBackground(Graphics g);

	public abstract void renderBackground(Graphics g, int x, int y, int width, int height);

	public abstract void renderForeground(Graphics g);

	public void drawSprite(Graphics g, Image image, int x, int y)
	{
		g.drawImage(image, x, y, null);
		// Inclusive bounds: the last pixel is x + width.
		this.areas.add(new Rectangle(x, y, image.getWidth(null) - 1, image.getHeight(null) - 1));
	}

	void drawFrame(Graphics g)
	{
		// A full repaint happens on the first frame and whenever the subclass reports a changed
		// background.
		if(!this.drawn || !this.isBackgroundSame())
		{
			this.renderBackground(g);
			this.drawn = true;
		}
		else
		{
			// These areas hold the sprites of the previous frame, so repainting them erases those
			// sprites and leaves no trails.
			for(Rectangle area : this.areas)
			{
				this.renderBackground(g, area.x, area.y, area.width, area.height);
			}
		}
		// Cleared before renderForeground so that only this frame's sprites get erased next time.
		this.areas.clear();
		this.renderForeground(g);
	}
}
