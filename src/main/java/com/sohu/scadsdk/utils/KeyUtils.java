/*
 * Builds a string by taking characters from a source string at gaps drawn from Fibonacci numbers,
 * cycling through those gaps. The no-argument form applies this to the embedded constant with five
 * gaps.
 */
package com.sohu.scadsdk.utils;

public class KeyUtils {
    private static final String KEY="khg@&a^^z|G{xW$b&4Zfh55.8:9;:tT3n4_\\BllKKv224no-)*U3qN-MwOiyZx6qG9h'Rs11[&$E`&Up2\\<w6`$V?_=XzG'b{7GQi6R/TU3>icijH4d1m;?py8bb_=X&NXZ(%BAlnKd2d2!33-61kj88S%PR/jkHJtt2]kl:;";
    
    public static String getKey(){
        return getKey(KEY,5);
    }
    
    /**
     * @param key 原始key
     * @param gap 间隔
     * @return 将key中以斐波拉契数列(gap)个位提取出来
     */
    public static String getKey(String key,int gap){
        // For gap 5 the gaps are fibonacci(4) through fibonacci(8), which are 3, 5, 8, 13 and 21.
        long[] gapIndex= new long[gap];
        for(int i=0;i<gapIndex.length;i++){
            gapIndex[i]=fibonacci(i+4);
        }
        char[] chars=key.toCharArray();
        StringBuilder sb=new StringBuilder();
        int indexGap=0;
        for(int i=0;i<chars.length;indexGap++){
            // Each step skips the current gap's count of characters past the previous pick. For
            // example, from i = 0 with gap 3 it takes chars[3] and resumes at 4.
            int index=i+(int)gapIndex[indexGap%gap];
            sb.append(chars[index]);
            i=index+1;
        }
        return sb.toString();
    }
    
    /**
     * Iterative: 0 for n <= 0, 1 for n of 1 or 2; for example, n = 5 gives 5.
     */
    private static long fibonacci(int n) {
        if (n <= 0) {
            return 0;
        }
        if (n == 1 || n == 2) {
            return 1;
        }

        long a = 1, b = 1,c=0;
        for (int i = 3; i <=n; i++) {
            c = a + b;
            a = b;
            b = c;
        }
        return c;
    }
}
