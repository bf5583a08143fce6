package com.rendanex.base.model;

import com.google.a.a.c_2;

import java.util.List;

import lombok.Getter;

@Getter
public class DataWrapper {

  /**
   * Only a getter is generated. The field has no setter and is package-private.
   */
  @c_2(a = "data")
  List<CallStyle> callStyles;
}
