/*
 * Parcelable record of a title, a description and a done flag, with accessors, builder and
 * all-args constructor generated by Lombok. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.rendanex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class Advanced implements Parcelable {

  private String title;
  private String description;
  private boolean isDone;

  public static final Creator<Advanced> CREATOR = new Creator<Advanced>() {
    @Override
    public Advanced createFromParcel(Parcel in) {
      return new Advanced(in);
    }

    @Override
    public Advanced[] newArray(int size) {
      return new Advanced[size];
    }
  };

  public Advanced() {
  }

  protected Advanced(Parcel in) {
    title = in.readString();
    description = in.readString();
    // isDone travels as one byte, 1 for true and 0 for false, as writeToParcel writes it.
    isDone = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(description);
    dest.writeByte((byte) (isDone ? 1 : 0));
  }
}
