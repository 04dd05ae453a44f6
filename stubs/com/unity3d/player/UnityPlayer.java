// Stand-in for the Unity engine's UnityPlayer (not rebuilt): UnitySendMessage prints each message
// and keeps it in `messages`, where the start and the tests read what the game would receive.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Each message as "gameObject.method(message)", in the order sent. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("Unity <- " + line);
    }
}
