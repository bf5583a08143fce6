/*
 * Plain data holder pairing an int banner id with a package id string, created through its builder
 * or same-package constructor.
 */
package com.rendanex.base.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class OtherApp {
    private int bannerId;
    private String packageId;
}
