// Stand-in for the Kakao SDK v1 (not served): a yes / no / not-given answer.
package com.kakao.util;

public enum OptionalBoolean {
    TRUE, FALSE, NONE
}
