/*
 * Reads the calls file line by line and skips blank lines and lines starting with #. For each
 * remaining line, find picks the public UnityCallAndroid method named by the first word that fits
 * the count of the other words. Those words are then converted to the method's parameter types,
 * and the method is invoked on UnityCallAndroid.instance. Each call is echoed with ">" and any
 * return value with "<", between the Robolectric log lines.
 */
package com.dralafen.sdklibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Does Unity's part: launches SDKActivity, then calls the public methods of
 * UnityCallAndroid.instance by name, as the game's C# does, one line of the calls file each
 * (-Dcalls, default example/calls.txt), and prints the log, each call and what it returns.
 * mvn -q test -Dtest=UnityHostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Sends every log line to stdout, so SDK and stub output appears next to the call that
        // caused it.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(SDKActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits into one empty word, which is how blank lines are caught here.
            if (words[0].isEmpty() || words[0].startsWith("#"))
                continue;
            Method method = find(words[0], words.length - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // word is null only for a trailing String[] parameter that find let take no words,
                // and copyOfRange then gives an empty array; for example, "TrackEvent level_up"
                // passes an empty String[].
                String word = i + 1 < words.length ? words[i + 1] : null;
                // A String[] takes every remaining word, so "TrackEvent level_up level 5" gives
                // {"level", "5"}.
                if (types[i] == String[].class)
                    args[i] = Arrays.copyOfRange(words, i + 1, words.length);
                else if (types[i] == int.class)
                    args[i] = Integer.parseInt(word);
                else if (types[i] == long.class)
                    args[i] = Long.parseLong(word);
                else
                    args[i] = word;
            }
            System.out.println("> " + line.trim());
            // An exception thrown by the method arrives wrapped in InvocationTargetException,
            // which fails the test and stops the run.
            Object result = method.invoke(UnityCallAndroid.instance, args);
            if (method.getReturnType() != void.class)
                System.out.println("< " + result);
        }
    }

    /** The public method with that name that takes that many words. */
    private static Method find(String name, int words) {
        for (Method method : UnityCallAndroid.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // rest marks a trailing String[], which lets the method match any word count from one
            // less than its parameter count upward. For example, a (String, String[]) method takes
            // one or more words. getMethods returns methods in no set order, so among overloads
            // that fit, whichever comes first is used.
            boolean rest = types.length > 0 && types[types.length - 1] == String[].class;
            if (method.getName().equals(name) && (types.length == words || rest && words >= types.length - 1))
                return method;
        }
        throw new IllegalArgumentException("no public method " + name + " taking " + words + " words");
    }
}
