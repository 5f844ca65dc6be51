// Stand-in for IK Analyzer 3.x's Dictionary (the served ikanalyzer 2012_u6 has another API: initial/getSingleton): loads the main word list once and releases it on demand.
package org.wltea.analyzer.dic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class Dictionary {

    /** Where IK Analyzer 3.x keeps its main dictionary on the class path: one word per line. */
    private static final String MAIN_DICTIONARY = "/org/wltea/analyzer/dic/main.dic";

    private static Dictionary singleton;

    private final Set<String> mainWords = new HashSet<>();

    private Dictionary() {
        InputStream in = Dictionary.class.getResourceAsStream(MAIN_DICTIONARY);
        if (in == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim().toLowerCase();
                if (!word.isEmpty()) {
                    mainWords.add(word);
                }
            }
        } catch (IOException e) {
            mainWords.clear();
        }
    }

    /** Loads the dictionary on the first call. */
    public static synchronized Dictionary getInstance() {
        if (singleton == null) {
            singleton = new Dictionary();
        }
        return singleton;
    }

    /** Drops the loaded words; the next getInstance() loads them again. */
    public static synchronized void clearDictionary() {
        singleton = null;
    }
}
