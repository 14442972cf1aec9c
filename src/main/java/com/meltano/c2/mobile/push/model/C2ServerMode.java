package com.meltano.c2.mobile.push.model;

/**
 * The push channel of the device.
 */
public enum C2ServerMode {
    Xiaomi, Huawei
}
