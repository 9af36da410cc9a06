package com.u8.sdk;

/** Stand-in for the U8 framework: the init result, which carries nothing here. */
public class InitResult {
}
