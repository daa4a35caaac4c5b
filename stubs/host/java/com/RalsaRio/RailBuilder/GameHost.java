/*
 * The Android host for RailBuilder under Robolectric (see README): it does the device's part. It
 * starts AndroidLauncher as Android would (with the package's signature installed), makes the GL
 * thread's calls (setupGL, onSurfaceChanged, then onDrawFrame each frame with the clock advanced
 * and the main looper run), hands touches and keys to libGDX's Android input, and prints what
 * the screen holds, since nothing is drawn.
 */
package com.RalsaRio.RailBuilder;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.android.AndroidLauncher;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

public class GameHost {

	public static final int WIDTH = 800, HEIGHT = 600;
	private static final long FRAME_MILLIS = 16;

	public final AndroidLauncher launcher;
	public final RailBuilderScreen screen;
	private final ActivityController<AndroidLauncher> controller;
	private final AndroidGraphics graphics;
	/**
	 * Every GL call except glGetString does nothing and returns false, 0 or null by return type,
	 * where a real driver draws and reports its state. glGetString names the version and answers
	 * an empty string for every other name.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("glGetString")) return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "";
				Class<?> type = method.getReturnType();
				return type == boolean.class ? false : type == int.class ? 0 : null;
			});
	private int frame;
	/** Where the first finger is held down, or null. */
	private Vector2 held;

	/** Starts the activity and brings the surface up; the game then loads over the next frames. */
	public GameHost() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.RalsaRio.RailBuilder.android";
		info.signatures = new Signature[] { new Signature("5261696c4275696c64657220686f7374") };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		screen = (RailBuilderScreen) launcher.getApplicationListener();
	}

	public void frame() {
		// Uptime moves a fixed 16 ms per frame however long the frame takes, where a device's
		// clock follows real time.
		ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MILLIS));
		graphics.onDrawFrame(gl);
		// Main-thread work that the frame posted runs here, when the main looper is idled after
		// each frame.
		shadowOf(Looper.getMainLooper()).idle();
		frame++;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Plays frames until the world is loaded and the game has started (the loader runs on its own thread). */
	public void untilPlaying(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!(screen.gameStarted && !screen.loading)) {
			if (System.currentTimeMillis() > end) throw new IllegalStateException("the game did not reach play:\n" + state());
			frame();
			Thread.sleep(1);
		}
		frames(30);
	}

	/**
	 * A touch at stage coordinates (800 x 600, y up), given to the input as the device would.
	 * While a first finger is held (press), it is a second finger's.
	 */
	public void touch(int action, float x, float y) {
		View view = graphics.getView();
		// Every event gets the current uptime as both down time and event time. On a device, the
		// moves and ups of one gesture keep the down time of its first press.
		long now = SystemClock.uptimeMillis();
		MotionEvent event;
		if (held == null) {
			event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		} else {
			MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
			ids[1].id = 1;
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = held.x;
			at[0].y = HEIGHT - held.y;
			at[1].x = x;
			at[1].y = HEIGHT - y;
			int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			action = action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN | second
					: action == MotionEvent.ACTION_UP ? MotionEvent.ACTION_POINTER_UP | second : action;
			// Device id and source are 0 here, where a device's event names its touchscreen.
			event = MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		}
		((View.OnTouchListener) launcher.getInput()).onTouch(view, event);
		event.recycle();
		frame();
	}

	/** A first finger held down at X, Y until release; touches meanwhile are a second finger's. */
	public void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		held = new Vector2(x, y);
	}

	public void release(float x, float y) {
		held = null;
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void key(int keyCode) {
		View view = graphics.getView();
		View.OnKeyListener input = (View.OnKeyListener) launcher.getInput();
		input.onKey(view, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		input.onKey(view, keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
		frame();
	}

	/**
	 * The activity's pause, as Android sends it: libGDX waits for the GL thread to pause the game,
	 * so frames go on from another thread meanwhile. libGDX also queues the pause on the view's own
	 * GL thread, which may take it first: the host waits for that queue too.
	 */
	public void pause() throws InterruptedException {
		// the frames go on until the pause is through, and the last one ends as it would (a
		// finishing activity's frame disposes the game)
		AtomicBoolean paused = new AtomicBoolean();
		Thread gl = new Thread(() -> {
			// Unlike a device's GL thread, which draws all along, this thread draws only while the
			// pause is in progress. It gives up after 500 frames even if the pause has not gone
			// through.
			for (int i = 0; i < 500 && !paused.get(); i++) {
				graphics.onDrawFrame(this.gl);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		gl.start();
		controller.pause();
		paused.set(true);
		gl.join();
		CountDownLatch queued = new CountDownLatch(1);
		((GLSurfaceView) graphics.getView()).queueEvent(queued::countDown);
		// Returns after at most 5 seconds, even if the queued event has not run.
		queued.await(5, TimeUnit.SECONDS);
	}

	public void resume() {
		controller.resume();
		frame();
	}

	/** Runs commands, one a line, and prints the screen after each. */
	public void run(Reader commands, PrintStream out) throws Exception {
		run(new BufferedReader(commands), out);
	}

	private void run(BufferedReader in, PrintStream out) throws Exception {
		out.println(state());
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			String[] w = line.split("\\s+");
			switch (w[0]) {
				case "frames": frames(Integer.parseInt(w[1])); break;
				case "tap": tap(f(w[1]), f(w[2])); break;
				case "down": press(f(w[1]), f(w[2])); break;
				case "up": release(f(w[1]), f(w[2])); break;
				case "drag": drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
				case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase(Locale.ENGLISH))); break;
				case "pause": pause(); break;
				case "resume": resume(); break;
				case "wait": Thread.sleep(Long.parseLong(w[1])); frame(); break;
				case "state": break;
				case "restart": {
					// a fresh start of the app, as in a new process: the world's seed is forgotten
					ChunkedTerrain.seed = 0;
					GameHost fresh = new GameHost();
					fresh.untilPlaying(120_000);
					fresh.run(in, out);
					return;
				}
				case "quit": return;
				default: out.println("unknown command: " + w[0]);
			}
			out.println(state());
			if (launcher.isFinishing()) {
				// the game ended its activity: Android pauses it and closes it, and the run ends
				pause();
				out.println("the activity has finished");
				return;
			}
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/** What the screen holds: clock, player, target, train, and every visible actor of the stage. */
	public String state() {
		StringBuilder s = new StringBuilder();
		s.append(String.format(Locale.ROOT, "frame %d  loading %b  playing %b", frame, screen.loading, screen.gameStarted));
		if (screen.dayClock != null) {
			float t = screen.dayClock.getTimeOfDay();
			s.append(String.format(Locale.ROOT, "  clock %02d:%02d", (int) t, (int) (t * 60) % 60));
		}
		s.append('\n');
		if (screen.playerSystem != null) {
			s.append(String.format(Locale.ROOT, "player (%.2f, %.2f, %.2f)", screen.playerSystem.position.x, screen.playerSystem.position.y,
					screen.playerSystem.position.z));
			if (screen.hasTarget) {
				BlockType type = BlockProvider.getBlockById(screen.world.getBlock(screen.targetX, screen.targetY, screen.targetZ));
				s.append(String.format(Locale.ROOT, "  target (%d, %d, %d) %s", screen.targetX, screen.targetY, screen.targetZ,
						type == null ? "?" : type.getId() + " " + type.topTextureRegion));
			} else {
				s.append("  no target");
			}
			s.append('\n');
		}
		if (screen.minecartSystem != null && screen.minecartSystem.show) {
			com.badlogic.gdx.math.Vector3 p = screen.minecartSystem.getTransform().getTranslation(new com.badlogic.gdx.math.Vector3());
			s.append(String.format(Locale.ROOT, "train (%.2f, %.2f, %.2f) yaw %.0f moving %b%n", p.x, p.y, p.z, screen.minecartSystem.getYaw(),
					screen.minecartSystem.moving));
		}
		if (screen.stage != null) {
			for (Actor actor : screen.stage.getActors()) describe(actor, s, "  ");
		}
		return s.toString();
	}

	private void describe(Actor actor, StringBuilder s, String indent) {
		if (!actor.isVisible()) return;
		String what = what(actor);
		Vector2 at = actor.localToStageCoordinates(new Vector2());
		// scrolled out of sight (a table of no size still shows what it holds)
		boolean sized = actor.getWidth() > 0 && actor.getHeight() > 0;
		if (sized && (at.x >= WIDTH || at.y >= HEIGHT || at.x + actor.getWidth() <= 0 || at.y + actor.getHeight() <= 0)) return;
		if (what != null) {
			s.append(String.format(Locale.ROOT, "%s%s at (%.0f, %.0f) %.0fx%.0f%n", indent, what, at.x, at.y, actor.getWidth(), actor.getHeight()));
		}
		if (actor instanceof Group && !(actor instanceof Button)) {
			for (Actor child : ((Group) actor).getChildren()) describe(child, s, what == null ? indent : indent + "  ");
		}
	}

	/** How an actor reads on screen, or null for a plain container. */
	private String what(Actor actor) {
		String name = actor.getName() != null ? " \"" + actor.getName() + "\"" : "";
		if (actor instanceof Label) return "label \"" + ((Label) actor).getText() + "\"";
		if (actor instanceof TextButton) return "button \"" + ((TextButton) actor).getText() + "\"" + name;
		if (actor instanceof ImageButton) {
			ImageButton button = (ImageButton) actor;
			String state = button instanceof com.RalsaRio.Lib.utils.ToggleImageButton && ((com.RalsaRio.Lib.utils.ToggleImageButton) button).selected ? " held" : "";
			return "button [" + drawable(button.getStyle().imageUp) + "]" + state + name;
		}
		if (actor instanceof Button) {
			StringBuilder parts = new StringBuilder();
			for (Actor child : ((Button) actor).getChildren()) {
				if (child instanceof Label) parts.append(" \"").append(((Label) child).getText()).append('"');
				if (child instanceof Image) parts.append(" [").append(drawable(((Image) child).getDrawable())).append(']');
			}
			return "button" + parts + name;
		}
		if (actor instanceof Image) return "image [" + drawable(((Image) actor).getDrawable()) + "]" + name;
		if (actor instanceof Table && ((Table) actor).getBackground() != null && actor.getStage() != null)
			return "panel [" + drawable(((Table) actor).getBackground()) + "]" + name;
		if (actor instanceof Group) return null;
		return actor.getClass().getSimpleName() + name;
	}

	private String drawable(Drawable drawable) {
		if (drawable == null) return "";
		if (screen.skin != null) {
			String name = screen.skin.find(drawable);
			if (name != null) return name;
		}
		if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() instanceof AtlasRegion)
			return ((AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name;
		return drawable.getClass().getSimpleName();
	}
}
