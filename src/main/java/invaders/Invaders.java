/*
 * Runs a small animated scene of drifting invaders over a starfield in a 640x480 display mode. The
 * constructor enters the display mode, sets an Escape key handler that stops the animation, leaves
 * the mode and exits, registers this object as the render listener and starts the animation at
 * FPS. init loads the two invader images, scatters the stars and creates the monsters, so it must
 * run before any update or render method reads those arrays. updateState moves each monster one
 * pixel, and renderForeground draws it with its current image over a black background of one-pixel
 * white stars.
 */
package invaders;

import gamingtools.FrameBuilder;
import gamingtools.GraphicsSource;
import gamingtools.ImageSource;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Random;

public class Invaders extends FrameBuilder
{
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;
	public static final int STARS = 20;
	public static final int MONSTERS = 8;
	public static final int FPS = 240;

	private Image[] invaderImages;
	private Point[] stars;
	private Monster[] monsters;
	private int imageWidth;

	public Invaders()
	{
		GraphicsSource.enterDisplayMode(WIDTH, HEIGHT);

		Frame frame = GraphicsSource.getFrame();
		frame.setTitle("Invaders");
		frame.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					GraphicsSource.stopAnimation();
					GraphicsSource.exitDisplayMode();
					System.exit(0);
				}
			}
		});

		GraphicsSource.setRenderListener(this);
		GraphicsSource.startAnimation(FPS);
	}

	public void init()
	{
		this.invaderImages = ImageSource.getImages(new String[]{"invader1","invader2"}, ".gif");
		// Both images are assumed to share this width, which keeps monsters and their turning
		// points inside the screen.
		this.imageWidth = this.invaderImages[0].getWidth(null);
		Random random = new Random();
		this.stars = new Point[STARS];
		for(int i = this.stars.length - 1; i >= 0; i--)
		{
			this.stars[i] = new Point(random.nextInt(WIDTH), random.nextInt(HEIGHT));
		}
		this.monsters = new Monster[MONSTERS];
		// the last monster starts at the top, each earlier one 60 pixels lower
		for(int i = this.monsters.length - 1, y = 0; i >= 0; i--, y += 60)
		{
			// With a 32-pixel image, nextInt(588) gives x from 10 to 597, so the sprite's right
			// edge stops 11 pixels short of 640.
			this.monsters[i] = new Monster(10 + random.nextInt(WIDTH - this.imageWidth - 20), y, random.nextBoolean(), random);
		}
	}

	public void renderBackground(Graphics g, int x, int y, int width, int height)
	{
		g.setColor(Color.BLACK);
		// One is added so the fill covers the inclusive right and bottom edges that the star test
		// below also accepts.
		g.fillRect(x, y, width + 1, height + 1);
		g.setColor(Color.WHITE);
		for(int i = this.stars.length - 1; i >= 0; i--)
		{
			if(this.stars[i].x >= x && this.stars[i].y >= y && this.stars[i].x <= x + width && this.stars[i].y <= y + height)
			{
				g.fillRect(this.stars[i].x, this.stars[i].y, 1, 1);
			}
		}
	}

	public void renderBackground(Graphics g)
	{
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setColor(Color.WHITE);
		for(int i = this.stars.length - 1; i >= 0; i--)
		{
			g.fillRect(this.stars[i].x, this.stars[i].y, 1, 1);
		}
	}

	public boolean isBackgroundSame()
	{
		return true;
	}

	public void updateState()
	{
		for(int i = this.monsters.length - 1; i >= 0; i--)
		{
			this.monsters[i].move();
		}
	}

	public void renderForeground(Graphics g)
	{
		for(int i = this.monsters.length - 1; i >= 0; i--)
		{
			this.drawSprite(g, this.invaderImages[this.monsters[i].getImageIndex()], this.monsters[i].x, this.monsters[i].y);
		}
	}

	private class Monster
	{
		private int x;
		private int y;
		private int imageIndex;
		private int counter;
		private int minX;
		private int maxX;
		private boolean movingLeft;
		private Random random;

		public Monster(int x, int y, boolean movingLeft, Random random)
		{
			this.x = x;
			this.y = y;
			this.movingLeft = movingLeft;
			this.random = random;
			// The first image swap comes after between FPS/2 and FPS-1 moves, 120 to 239 at 240.
			this.counter = random.nextInt(FPS / 2) + FPS / 2;
			this.maxX = 10 + random.nextInt(WIDTH - imageWidth - 20);
			// minX falls in 10 to maxX-1; Math.max keeps the bound positive when maxX is 10,
			// giving minX 10.
			this.minX = 10 + random.nextInt(Math.max(1, this.maxX - 10));
		}

		public void move()
		{
			// A monster turns only on reaching the bound in its current direction, then draws a
			// new bound for the other side, so each sweep covers a different span.
			if(this.movingLeft && this.x <= this.minX)
			{
				this.movingLeft = false;
				this.minX = 10 + random.nextInt(Math.max(1, this.maxX - 10));
			}
			else if(!this.movingLeft && this.x >= this.maxX)
			{
				this.movingLeft = true;
				this.maxX = 10 + random.nextInt(WIDTH - imageWidth - 20);
			}
			if(this.movingLeft) this.x--;
			else this.x++;
			this.counter--;
			if(this.counter <= 0)
			{
				this.counter = random.nextInt(FPS / 2) + FPS / 2;
				// Flips between indexes 0 and 1, the two loaded images.
				this.imageIndex = (this.imageIndex == 0 ? 1 : 0);
			}
		}

		public int getImageIndex()
		{
			return this.imageIndex;
		}
	}

	public static void main(String[] args)
	{
		new Invaders();
	}
}
