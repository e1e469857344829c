package com.bravanor.spira2;

import com.bravanor.spira2.ui.activity.MainActivity;

import org.junit.Test;

/**
 * Starts the program on Robolectric: -Dactivity=MainActivity (default), MainActivityFree or
 * MainActivityPro. The engine stand-in draws nothing, so this prints the scene reached and the
 * texts it shows.
 */
public class Launcher extends GameTest {
	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		String name = System.getProperty("activity", "MainActivity");
		start((Class<? extends MainActivity>) Class.forName("com.bravanor.spira2.ui.activity." + name));
		run(3000);
		System.out.println(name + " shows " + scene().getClass().getSimpleName() + ": " + texts());
	}
}
