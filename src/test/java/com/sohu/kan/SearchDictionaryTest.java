package com.sohu.kan;

import static org.junit.Assert.assertArrayEquals;

import com.sohu.kan.common.utils.IKAnalyzerUtils;
import com.sohu.kan.common.utils.StoragePathProxy;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen fetches the local search dictionary once per process (IKAnalyzerUtils keeps that it has it, so
 * this stands in a class of its own): the served IK Analyzer word list, unpacked as main.dic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class SearchDictionaryTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void startFetchesTheSearchDictionary() throws Exception {
        KanSession.signIn("13600001404").addProperty("guideStep", 3);
        AppBFlow.follow(AppBFlow.launch());
        byte[] words;
        try (InputStream in = getClass().getResourceAsStream("/org/wltea/analyzer/dic/main2012.dic")) {
            words = in.readAllBytes();
        }
        AppBFlow.await(IKAnalyzerUtils::isIKStatus);
        assertArrayEquals(words, Files.readAllBytes(new File(StoragePathProxy.getPackageFileDirectory("ikanalyzer"), "main.dic").toPath()));
    }
}
