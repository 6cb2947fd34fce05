/*
 * Draws strings through Graphics on an 800 by 480 surface and reads the glyph quads back from the
 * batch's vertex array, checking where each anchor puts the text and which colour each letter
 * takes; game y 0 at the top shows up as batch y 480.
 */
package com.brivavan.j2me.lcdui;

import static com.brivavan.Headless.get;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.brivavan.Headless;

import org.junit.Test;

public class GraphicsTest {
	/** x range, y range (batch space, y-up) and colour of each quad the batch holds. */
	private static float[] bounds(Graphics g, int quad) {
		// Four vertices of five floats make 20 floats per quad, and offset 2 is the packed colour:
		// quad 1 runs from index 20, with its colour at 22.
		float[] v = get(g.batch, "vertices");
		float[] b = { 1e9f, -1e9f, 1e9f, -1e9f, v[quad * 20 + 2] };
		for (int i = quad * 20; i < quad * 20 + 20; i += 5) {
			b[0] = Math.min(b[0], v[i]);
			b[1] = Math.max(b[1], v[i]);
			b[2] = Math.min(b[2], v[i + 1]);
			b[3] = Math.max(b[3], v[i + 1]);
		}
		return b;
	}

	@Test
	public void anchorsPlaceTextAndLettersTakeTheirColours() {
		Headless.init();
		Graphics g = new Graphics(800, 480);
		g.setFont(new Font(new BitmapFont(), 30));
		g.begin();
		g.drawString("HH", 400, 240, Graphics.HCENTER | Graphics.VCENTER, new int[] { 0xffff0000, 0xff00ff00 });
		float[] first = bounds(g, 0), second = bounds(g, 1);
		assertEquals(400, (first[0] + second[1]) / 2, 2);
		assertEquals(240, (first[2] + first[3]) / 2, 3);
		assertEquals(Color.RED.toFloatBits(), first[4], 0);
		assertEquals(Color.GREEN.toFloatBits(), second[4], 0);

		// Nothing is flushed before end(), so this letter is quad 2, after the two letters drawn
		// before it.
		g.setColor2D(0xff0000ff);
		g.drawString("H", 0, 0, Graphics.LEFT | Graphics.TOP);
		float[] topLeft = bounds(g, 2);
		assertEquals(0, topLeft[0], 3);
		assertEquals(480, topLeft[3], 3);
		assertEquals(Color.BLUE.toFloatBits(), topLeft[4], 0);
		g.drawString("H", 800, 480, Graphics.RIGHT | Graphics.BOTTOM);
		float[] bottomRight = bounds(g, 3);
		assertEquals(800, bottomRight[1], 3);
		assertEquals(0, bottomRight[2], 3);
		g.end();
	}
}
