package com.sohu.kan.common.utils;

/**
 * 带类型的元组，字段可以在创建后再赋值
 */
public class Tuples {

    public static class Two<T1, T2> {
        public T1 mValue1;
        public T2 mValue2;

        public Two(T1 value1, T2 value2) {
            mValue1 = value1;
            mValue2 = value2;
        }
    }

    public static class Three<T1, T2, T3> {
        public T1 mValue1;
        public T2 mValue2;
        public T3 mValue3;

        public Three(T1 value1, T2 value2, T3 value3) {
            mValue1 = value1;
            mValue2 = value2;
            mValue3 = value3;
        }
    }

    public static class Four<T1, T2, T3, T4> {
        public T1 mValue1;
        public T2 mValue2;
        public T3 mValue3;
        public T4 mValue4;

        public Four(T1 value1, T2 value2, T3 value3, T4 value4) {
            mValue1 = value1;
            mValue2 = value2;
            mValue3 = value3;
            mValue4 = value4;
        }
    }
}
