package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native game engine's side: engine.c hands each native call it receives here
 * as one line, which is printed and kept so that a test or a run can read what the engine got.
 */
public class Engine {
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	static void received(String line) {
		System.out.println("engine received: " + line);
		CALLS.add(line);
	}
}
