package com.brivavan;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.brivavan.crayoncannon.CrayonCannon;
import com.brivavan.crayoncannon.CrayonCannonDesktop;
import com.brivavan.promotion.ui.PromotionSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.IntBuffer;

/**
 * libGDX without a window: natives, files and audio, and a mock GL that accepts everything; and
 * the game as the desktop start makes it, driven frame by frame.
 */
public class Headless {
	public static void init() {
		if (Gdx.gl20 != null) {
			return;
		}
		new HeadlessApplication(new ApplicationAdapter() {
		}).exit();
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
	}

	/** A new start: mock audio, no record, sound on. */
	public static void fresh() {
		init();
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		Gdx.files.external(CrayonCannon.REC_FILE_DIR + CrayonCannon.REC_FILE).delete();
		set(CrayonCannon.class, "enableSnd", true);
	}

	/** A created game over the given handler (a spy of CrayonCannonDesktop to read its calls). */
	public static CrayonCannon game(CrayonCannonDesktop desktop) {
		init();
		CrayonCannon game = new CrayonCannon(desktop, desktop);
		game.create();
		return game;
	}

	/** Runs the logo's 200 frames into the cover and closes the feature screen shown then. */
	public static CrayonCannon cover(CrayonCannonDesktop desktop) {
		CrayonCannon game = game(desktop);
		frames(game, 201);
		PromotionSystem.getInstance().hideScreen();
		return game;
	}

	public static void frames(CrayonCannon game, int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	/** Touch down and up at a virtual-screen point. */
	public static void tap(CrayonCannon game, float x, float y) {
		game.pTouchDown(x, y, 0);
		game.pTouchUp(x, y, 0);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			Field f = field(o instanceof Class ? (Class<?>) o : o.getClass(), name);
			return (T) f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o instanceof Class ? (Class<?>) o : o.getClass(), name).set(o instanceof Class ? null : o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a private method of the game by name (the first of that name). */
	public static Object call(Object o, String name, Object... args) {
		for (Method m : o.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				try {
					m.setAccessible(true);
					return m.invoke(o, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError(name);
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
