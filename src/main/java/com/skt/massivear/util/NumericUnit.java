/*
 * Shortens counts by truncating to whole thousands or millions: 1,500 gives "1K", 2,999,999 gives
 * "2M", and 999 stays "999".
 */
package com.skt.massivear.util;

public class NumericUnit {
    public static String convert(int n)
    {
        int arg;
        String tmp;

        if(n >= 1000000)
        {
            arg = n / 1000000;
            tmp = String.format("%dM", arg);
        }else if(n >= 1000 )
        {
            arg = n / 1000;
            tmp = String.format("%dK", arg);
        }
        else
        {
            tmp = String.valueOf(n);
        }

        return tmp;
    }
}
