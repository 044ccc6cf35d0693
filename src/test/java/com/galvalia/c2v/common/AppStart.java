/*
 * A single test: server() starts the test web server, launch() opens the launcher screen, and
 * started and open step through the screens; print lists the final screen's visible texts and the
 * decor view is drawn into a bitmap saved as PNG.
 */
package com.galvalia.c2v.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ws.WsServer;

/**
 * The app's start under Robolectric: starts the checking server's stand-in, launches the launcher screen, follows the screens it starts,
 * prints the shown screen's title and texts and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTest {

	@Test
	public void start() throws Exception {
		WsServer server = server();
		Activity screen = launch();
		// Each pass opens the intent the current screen started; the loop ends at a screen that
		// started none.
		for (Intent next; (next = started(screen)) != null; ) {
			screen = open(next);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		// Reads the action bar title, where setTitleBarText writes it, and falls back to the
		// window title when there is no action bar.
		System.out.println("Title: " + (screen.getActionBar() != null ? screen.getActionBar().getTitle() : screen.getTitle()));
		View root = screen.getWindow().getDecorView();
		print(root.findViewById(android.R.id.content));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved: target/screen.png");
		server.stop();
	}

	private static void print(View view) {
		// TextViews, buttons included, print only when visible; a container's own visibility is
		// not checked, so its visible children still print.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
