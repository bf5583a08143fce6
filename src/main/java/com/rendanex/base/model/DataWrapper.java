/*
 * Gson target whose "data" array becomes a list of CallStyle.
 */
package com.rendanex.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class DataWrapper {

  @SerializedName("data")
  List<CallStyle> callStyles;
}
