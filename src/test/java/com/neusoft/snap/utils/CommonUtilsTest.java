/*
 * Checks that CommonUtils.string2MD5 hashes the UTF-8 bytes of mixed Chinese and Latin text and
 * returns the digest as 32 lowercase hex digits.
 */
package com.neusoft.snap.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void md5OfChineseTextIsTheDigestOfItsUtf8Bytes() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("张三zhangsan".getBytes(StandardCharsets.UTF_8));
        // %032x restores leading zeros that BigInteger drops, so a digest starting with a zero
        // byte still gives 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), CommonUtils.string2MD5("张三zhangsan"));
    }
}
