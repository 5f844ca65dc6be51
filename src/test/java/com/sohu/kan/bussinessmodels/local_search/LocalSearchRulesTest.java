/*
 * Exercises SuggestionUtil's text normalisation and pinyin expansion, then the SearchDataImpl and
 * DisableWordImpl DAOs on Robolectric's SQLite. The pure helpers are checked directly on fixed
 * inputs. generateSuggestion fills a SearchData's derived fields from its name, and the row helper
 * adds the serialised pinyin rows, so stored records can be compared with a fresh splitWordToAll
 * result. The database test inserts, queries by current_user, updates and deletes with raw SQL,
 * then inserts and deletes stop words; each step relies on the state the previous one left.
 */
package com.sohu.kan.bussinessmodels.local_search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sohu.kan.bussinessmodels.local_search.dao.DisableWord;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWordImpl;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchDataImpl;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

/** The rules the local user search rests on: text clean-up, pinyin rows, and the rows kept in local_search.db. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalSearchRulesTest {

    @Test
    public void keywordsAreCleanedAndSpelled() {
        // Full-width letters fold to ASCII and are lower-cased, and punctuation and spaces are
        // dropped: " Ｈello, 世界!" becomes "hello世界".
        assertEquals("hello世界", SuggestionUtil.formatTrim(" Ｈello, 世界!"));
        // format keeps word breaks but merges the ideographic space and the blank beside it into
        // one space, lower-cases and trims the ends.
        assertEquals("a b", SuggestionUtil.format("  A\u3000 b "));
        assertEquals("头发", SuggestionUtil.getSimplifiedString("頭髮"));
        assertEquals("", SuggestionUtil.getSimplifiedString(null));
        // Each Chinese character becomes its toneless pinyin, Latin letters are lower-cased and
        // digits stay as they are.
        assertEquals("zhangsanab1", SuggestionUtil.convertToPinYinString("张三Ab1"));
        assertTrue(SuggestionUtil.isPureChinese("张三"));
        assertFalse(SuggestionUtil.isPureChinese("张3"));
        assertFalse(SuggestionUtil.isPureEnglish(""));
        assertTrue(SuggestionUtil.isPureNumber("2018"));
        // With true, a run of letters and digits stays one token and the hyphen is dropped; with
        // false, the hyphen is kept as a token of its own.
        assertEquals(Arrays.asList("张", "ab12", "三"), SuggestionUtil.splitChineseWord("张ab12-三", true));
        assertEquals(Arrays.asList("张", "-", "三"), SuggestionUtil.splitChineseWord("张-三", false));
        // Sums the lengths: 3 + 4 = 7.
        assertEquals(7, SuggestionUtil.getTotalLength(Arrays.asList(3, 4)));
    }

    @Test
    public void nameRowsHoldEachReadingAndInitial() {
        // One row per token: a Chinese character's row lists the character, then its readings,
        // then their initials; a run of non-Chinese text is a row by itself.
        List<List<String>> rows = SuggestionUtil.splitWordToAll("张ab");
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("张", "zhang", "z"), rows.get(0));
        assertEquals(Arrays.asList("ab"), rows.get(1));
        // A character with two readings offers both spellings and both initials.
        assertTrue(rows(SuggestionUtil.splitWordToAll("重")).containsAll(Arrays.asList("zhong", "chong", "z", "c")));
    }

    @Test
    public void suggestionFieldsFollowTheName() {
        SearchData data = new SearchData();
        data.setName("張三 Lee");
        data.setDescription("歌手");
        SuggestionUtil.generateSuggestion(data);
        // The simplified name is derived first and the other fields come from it: 张三 Lee gives
        // zhang san lee spaced, zhangsanlee joined, zsl as initials and Z as the upper-cased first
        // letter.
        assertEquals("张三 Lee", data.getName_simplified());
        assertEquals("zhang san lee", data.getSuggestion());
        assertEquals("zhangsanlee", data.getSuggestion_all());
        assertEquals("zsl", data.getSuggestion_simple());
        assertEquals('Z', data.getInitial_char());

        SearchData digits = new SearchData();
        digits.setName("123");
        digits.setDescription("");
        SuggestionUtil.generateSuggestion(digits);
        // A name that starts with a digit is filed under '#'.
        assertEquals('#', digits.getInitial_char());
    }

    @Test
    public void rowsAreKeptPerUserAndStopWordsDropTogether() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchDataImpl searchDao = new SearchDataImpl(app);
        // Two rows belong to current user me and one to other, so the filtered query and the later
        // delete each have something to leave out.
        searchDao.insert(Arrays.asList(row("u1", "me", "张三", 0.5f), row("u2", "me", "李四", 0.2f),
                row("u3", "other", "王五", 0.1f)), true);

        // Filters on current_user and orders by uid, so u1 comes first.
        List<SearchData> mine = searchDao.find(null, "current_user = ?", new String[]{"me"}, null, null, "uid", null);
        assertEquals(2, mine.size());
        SearchData first = mine.get(0);
        assertEquals("u1", first.getUid());
        assertEquals(0.5f, first.getRelation(), 0.0001);
        assertEquals('Z', first.getInitial_char());
        // The hash_list bytes written by row() come back as the row lists, equal to a fresh
        // expansion of the same name.
        assertEquals(SuggestionUtil.splitWordToAll("张三"), first.getHashlist());

        first.setFollow(2);
        // The row from find carries its id, so update writes it back in place and get(id) reads
        // the new follow value.
        searchDao.update(first);
        assertEquals(2, searchDao.get(first.getId()).getFollow());

        // Raw SQL removes both of me's rows, leaving only u3.
        searchDao.execSql("delete from local_search_data where current_user = ?", new Object[]{"me"});
        assertEquals(1, searchDao.find().size());
        assertTrue(searchDao.isExist("uid = ?", new String[]{"u3"}));

        DisableWordImpl stopWords = new DisableWordImpl(app);
        DisableWord a = new DisableWord();
        a.setWord("  spam ");
        DisableWord b = new DisableWord();
        b.setWord("ad");
        stopWords.insert(Arrays.asList(a, b), true);
        // Inserting trims the words and hands back their keys.
        assertArrayEquals(new String[]{"spam", "ad"}, stopWords.find().stream().map(DisableWord::getWord).toArray());
        assertTrue(a.getId() > 0);
        // The statement has no placeholders, so it is given no argument array.
        stopWords.execSql("delete from local_search_disable", null);
        assertEquals(0, stopWords.find().size());
    }

    /**
     * Builds a row as the app stores it: derived fields from generateSuggestion, then the pinyin
     * rows of the simplified name, serialised with Java object streams into hash_list.
     */
    private static SearchData row(String uid, String user, String name, float relation) throws Exception {
        SearchData d = new SearchData();
        d.setUid(uid);
        d.setCurrent_user(user);
        d.setName(name);
        d.setDescription("");
        d.setRelation(relation);
        SuggestionUtil.generateSuggestion(d);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(SuggestionUtil.splitWordToAll(d.getName_simplified()));
        // Closing flushes the object stream's buffer into the byte array before toByteArray reads
        // it.
        out.close();
        d.setHash_list(bytes.toByteArray());
        return d;
    }

    private static List<String> rows(List<List<String>> rows) {
        // Returns the first token's row, which for a one-character word holds all of that
        // character's spellings and initials.
        return rows.get(0);
    }
}
