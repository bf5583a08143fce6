/*
 * Parcelable contact entry holding a name, a phone number, an avatar resource and a contact id,
 * with accessors, builder and all-args constructor generated by Lombok. Its fields are written and
 * read in one fixed order.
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
public class Caller implements Parcelable {

  private String name;
  private String phoneNumber;
  private int avatarRes;
  private long contactId;

  public static final Creator<Caller> CREATOR = new Creator<Caller>() {
    @Override
    public Caller createFromParcel(Parcel in) {
      return new Caller(in);
    }

    @Override
    public Caller[] newArray(int size) {
      return new Caller[size];
    }
  };

  /**
   * Reads name, phoneNumber, avatarRes and contactId in exactly the order writeToParcel writes
   * them; any change on one side must be made on the other.
   */
  protected Caller(Parcel in) {
    name = in.readString();
    phoneNumber = in.readString();
    avatarRes = in.readInt();
    contactId = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(phoneNumber);
    dest.writeInt(avatarRes);
    dest.writeLong(contactId);
  }
}
