/*
 * Defines a protocol-buffer-nano message that holds device, network and app descriptors as public
 * fields, numbered 1 through 51 on the wire. clear() resets every field to its default (empty
 * string, false, zero or a shared empty array), and the constructor runs it, so string fields
 * start non-null. writeTo and computeSerializedSize walk the fields in the same numeric order and
 * skip any field left at its default, so the two must be changed together whenever a field is
 * added, removed or renumbered. mergeFrom reads tags until the input ends: it overwrites scalar
 * fields, appends to repeated ones and skips unknown tags. Both parseFrom methods run it on a
 * fresh instance.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Fields are public and mutable, with no getters or presence flags: a field at its default is
 * never written, so a reader cannot tell "set to default" from "absent".
 */
public final class BasicMeta extends
    MessageNano {

  /**
   * Volatile so that a thread seeing a non-null reference in the unlocked check also sees the
   * fully built array.
   */
  private static volatile com.sohu.proto.rawlog.nano.BasicMeta[] _emptyArray;
  /**
   * Returns one shared zero-length array, built on first call under double-checked locking. Zero
   * length means callers can share it without risk of its contents changing.
   */
  public static com.sohu.proto.rawlog.nano.BasicMeta[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      // Locks on the library-wide InternalNano lock rather than on this class. The second null
      // check inside stops two threads that both passed the outer check from each building an
      // array.
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new com.sohu.proto.rawlog.nano.BasicMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * Each string field must be non-null when computeSerializedSize or writeTo runs. Both call
   * equals("") on it directly, which throws NullPointerException on null.
   */
  public String imsi;
  public String imei;
  public String idfv;
  public String idfa;
  public String osVer;
  public String model;
  public String brand;
  public String resolution;
  public String screenHeight;
  public String screenWidth;
  public boolean isBluetooth;
  public String bluetoothVersion;
  public boolean isVpn;
  public boolean isVirtual;
  public boolean isUsbDebug;
  public boolean isSim;
  public boolean isRoot;
  public boolean isCharge;
  public int currentSdStorage;
  public int maxSdStorage;
  /**
   * Repeated field 21. Elements may be null: null entries are left out of both the size and the
   * output, so they are dropped on a round trip.
   */
  public String[] appList;
  public int chargeNum;
  /**
   * Written as-is when non-zero. On parse, only 0, 1 and 2 are accepted, and any other number is
   * discarded, leaving the previous value in place.
   */
  public int netType;
  /**
   * Like netType, but parsing accepts 0 through 4. Assigning a larger value locally still
   * serializes it.
   */
  public int carrier;
  public String name;
  public String[] aroundWifiList;
  public String wifiMac;
  public int powerConsumption;
  public String gyroscope;
  public String longitude;
  public String latitude;
  public String userAgent;
  public String serialNumber;
  public String mcc;
  public String mnc;
  public String brightness;
  public String basebandVersion;
  public String kernelVersion;
  public String cpuCore;
  public String cpuModel;
  public String memory;
  public String storage;
  public String packageName;
  public String language;
  public String appName;
  public String deviceName;
  public String uptime;
  public boolean isDebug;
  public boolean isPrisonBreak;
  public boolean isProxy;
  public String[] accServerList;

  /**
   * Calls clear() so that every field, and the cached size, starts in its default state.
   */
  public BasicMeta() {
    clear();
  }

  /**
   * Returns this so calls can be chained. It is also the way to reuse an instance before a new
   * mergeFrom, since mergeFrom alone appends to repeated fields instead of replacing them.
   */
  public BasicMeta clear() {
    imsi = "";
    imei = "";
    idfv = "";
    idfa = "";
    osVer = "";
    model = "";
    brand = "";
    resolution = "";
    screenHeight = "";
    screenWidth = "";
    isBluetooth = false;
    bluetoothVersion = "";
    isVpn = false;
    isVirtual = false;
    isUsbDebug = false;
    isSim = false;
    isRoot = false;
    isCharge = false;
    currentSdStorage = 0;
    maxSdStorage = 0;
    // Uses the library's shared empty array rather than null. The repeated-field checks still
    // guard against null in case a caller assigns it.
    appList = WireFormatNano.EMPTY_STRING_ARRAY;
    chargeNum = 0;
    netType = 0;
    carrier = 0;
    name = "";
    aroundWifiList = WireFormatNano.EMPTY_STRING_ARRAY;
    wifiMac = "";
    powerConsumption = 0;
    gyroscope = "";
    longitude = "";
    latitude = "";
    userAgent = "";
    serialNumber = "";
    mcc = "";
    mnc = "";
    brightness = "";
    basebandVersion = "";
    kernelVersion = "";
    cpuCore = "";
    cpuModel = "";
    memory = "";
    storage = "";
    packageName = "";
    language = "";
    appName = "";
    deviceName = "";
    uptime = "";
    isDebug = false;
    isPrisonBreak = false;
    isProxy = false;
    accServerList = WireFormatNano.EMPTY_STRING_ARRAY;
    // Marks the cached size as unknown, so a size computed before the reset is not reused for the
    // cleared contents.
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    // Starts from the base-class size, then adds each non-default field as tag bytes plus payload
    // bytes.
    int size = super.computeSerializedSize();
    // An empty string is the proto3-style default and costs nothing on the wire. For example, imsi
    // = "abc" adds 1 tag byte, 1 length byte and 3 data bytes, which is 5 in total.
    if (!imsi.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, imsi);
    }
    if (!imei.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, imei);
    }
    if (!idfv.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, idfv);
    }
    if (!idfa.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, idfa);
    }
    if (!osVer.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, osVer);
    }
    if (!model.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, model);
    }
    if (!brand.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, brand);
    }
    if (!resolution.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, resolution);
    }
    if (!screenHeight.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, screenHeight);
    }
    if (!screenWidth.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, screenWidth);
    }
    // Booleans are written only when true. For field 11 that is a 1-byte tag plus a 1-byte varint,
    // 2 bytes in all. From field 16 on, the tag needs 2 bytes.
    if (isBluetooth != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(11, isBluetooth);
    }
    if (!bluetoothVersion.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, bluetoothVersion);
    }
    if (isVpn != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(13, isVpn);
    }
    if (isVirtual != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(14, isVirtual);
    }
    if (isUsbDebug != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(15, isUsbDebug);
    }
    if (isSim != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(16, isSim);
    }
    if (isRoot != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(17, isRoot);
    }
    if (isCharge != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(18, isCharge);
    }
    // Int32 values are sized as varints, so a negative value such as -1 takes 10 payload bytes
    // rather than 4.
    if (currentSdStorage != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(19, currentSdStorage);
    }
    if (maxSdStorage != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(20, maxSdStorage);
    }
    // Repeated strings are not packed: each non-null element carries its own tag. Only the payload
    // sizes are summed in the loop, and the tags are added afterwards.
    if (appList != null && appList.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < appList.length; i++) {
        String element = appList[i];
        if (element != null) {
          dataCount++;
          dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      // The tag for field 21 with wire type 2 is the varint 170, which needs 2 bytes. For example,
      // three non-null elements "a", "bb" and "" cost 2+3+1 payload bytes plus 6 tag bytes, which
      // is 12.
      size += 2 * dataCount;
    }
    if (chargeNum != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(22, chargeNum);
    }
    if (netType != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(23, netType);
    }
    if (carrier != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(24, carrier);
    }
    if (!name.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(25, name);
    }
    if (aroundWifiList != null && aroundWifiList.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < aroundWifiList.length; i++) {
        String element = aroundWifiList[i];
        if (element != null) {
          dataCount++;
          dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      // Field 26 encodes as tag 210, also a 2-byte varint, so the same two-bytes-per-element rule
      // applies.
      size += 2 * dataCount;
    }
    if (!wifiMac.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(27, wifiMac);
    }
    if (powerConsumption != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(28, powerConsumption);
    }
    if (!gyroscope.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(29, gyroscope);
    }
    if (!longitude.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(30, longitude);
    }
    if (!latitude.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(31, latitude);
    }
    if (!userAgent.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(32, userAgent);
    }
    if (!serialNumber.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(33, serialNumber);
    }
    if (!mcc.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(34, mcc);
    }
    if (!mnc.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(35, mnc);
    }
    if (!brightness.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(36, brightness);
    }
    if (!basebandVersion.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(37, basebandVersion);
    }
    if (!kernelVersion.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(38, kernelVersion);
    }
    if (!cpuCore.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(39, cpuCore);
    }
    if (!cpuModel.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(40, cpuModel);
    }
    if (!memory.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(41, memory);
    }
    if (!storage.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(42, storage);
    }
    if (!packageName.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(43, packageName);
    }
    if (!language.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(44, language);
    }
    if (!appName.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(45, appName);
    }
    if (!deviceName.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(46, deviceName);
    }
    if (!uptime.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(47, uptime);
    }
    if (isDebug != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(48, isDebug);
    }
    if (isPrisonBreak != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(49, isPrisonBreak);
    }
    if (isProxy != false) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(50, isProxy);
    }
    if (accServerList != null && accServerList.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < accServerList.length; i++) {
        String element = accServerList[i];
        if (element != null) {
          dataCount++;
          dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      // Field 51 encodes as tag 410, still under the 16384 limit of a 2-byte varint, so the
      // per-element tag cost stays 2.
      size += 2 * dataCount;
    }
    return size;
  }

  @Override
  public BasicMeta mergeFrom(
          CodedInputByteBufferNano input)
          throws java.io.IOException {
    // Loops until a terminating tag. Each known tag sets one field, and for repeated fields, whole
    // runs of consecutive entries are read at once.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 at the end of the input, which is the normal way out of the loop.
        case 0:
          return this;
        // Tags not listed below are skipped over by the library. A false result (such as an
        // end-group tag) stops parsing, leaving fields read so far in place. The position of
        // default in the switch has no effect on matching.
        default: {
          if (!WireFormatNano.parseUnknownField(
              input, tag)) {
            return this;
          }
          break;
        }
        // Each case value is the field number shifted left by three, ORed with the wire type. For
        // example, 10 is (1 << 3) | 2, a length-delimited string for field 1. A repeated scalar
        // field keeps the last value read.
        case 10: {
          imsi = input.readString();
          break;
        }
        case 18: {
          imei = input.readString();
          break;
        }
        case 26: {
          idfv = input.readString();
          break;
        }
        case 34: {
          idfa = input.readString();
          break;
        }
        case 42: {
          osVer = input.readString();
          break;
        }
        case 50: {
          model = input.readString();
          break;
        }
        case 58: {
          brand = input.readString();
          break;
        }
        case 66: {
          resolution = input.readString();
          break;
        }
        case 74: {
          screenHeight = input.readString();
          break;
        }
        case 82: {
          screenWidth = input.readString();
          break;
        }
        // 88 is (11 << 3) | 0, a varint boolean for field 11.
        case 88: {
          isBluetooth = input.readBool();
          break;
        }
        case 98: {
          bluetoothVersion = input.readString();
          break;
        }
        case 104: {
          isVpn = input.readBool();
          break;
        }
        case 112: {
          isVirtual = input.readBool();
          break;
        }
        case 120: {
          isUsbDebug = input.readBool();
          break;
        }
        case 128: {
          isSim = input.readBool();
          break;
        }
        case 136: {
          isRoot = input.readBool();
          break;
        }
        case 144: {
          isCharge = input.readBool();
          break;
        }
        case 152: {
          currentSdStorage = input.readInt32();
          break;
        }
        case 160: {
          maxSdStorage = input.readInt32();
          break;
        }
        case 170: {
          // Counts how many entries with tag 170 follow in a row, starting with the current one,
          // without consuming them. This lets the array grow once per run instead of once per
          // element.
          int arrayLength = WireFormatNano
              .getRepeatedFieldArrayLength(input, 170);
          // Existing elements are kept and the new run is appended after them, so merging twice
          // accumulates entries.
          int i = appList == null ? 0 : appList.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(appList, 0, newArray, 0, i);
          }
          // Each element but the last is followed by its own tag, which readTag consumes. For
          // example, with 2 existing and 3 incoming entries, the array has size 5, slots 0 and 1
          // are copied, slots 2 and 3 are read in the loop, and slot 4 is read below.
          for (; i < newArray.length - 1; ++i) {
            newArray[i] = input.readString();
            input.readTag();
          }
          // The last element is read without consuming the tag after it, so the outer loop's
          // readTag sees the next field's tag.
          newArray[i] = input.readString();
          appList = newArray;
          break;
        }
        case 176: {
          chargeNum = input.readInt32();
          break;
        }
        case 184: {
          int value = input.readInt32();
          // Values outside 0 to 2 fall through with no assignment. The varint has already been
          // consumed, so parsing continues at the next tag.
          switch (value) {
            case 0:
            case 1:
            case 2: {
              netType = value;
              break;
            }
          }
          break;
        }
        case 192: {
          int value = input.readInt32();
          // Accepts 0 to 4 only. Other numbers are read and ignored, so carrier keeps whatever it
          // held before.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
              carrier = value;
              break;
            }
          }
          break;
        }
        case 202: {
          name = input.readString();
          break;
        }
        case 210: {
          // Same run-based append as appList, keyed on tag 210. A run interrupted by another field
          // starts a new run that appends again.
          int arrayLength = WireFormatNano
              .getRepeatedFieldArrayLength(input, 210);
          int i = aroundWifiList == null ? 0 : aroundWifiList.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(aroundWifiList, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; ++i) {
            newArray[i] = input.readString();
            input.readTag();
          }
          newArray[i] = input.readString();
          aroundWifiList = newArray;
          break;
        }
        case 218: {
          wifiMac = input.readString();
          break;
        }
        case 224: {
          powerConsumption = input.readInt32();
          break;
        }
        case 234: {
          gyroscope = input.readString();
          break;
        }
        case 242: {
          longitude = input.readString();
          break;
        }
        case 250: {
          latitude = input.readString();
          break;
        }
        case 258: {
          userAgent = input.readString();
          break;
        }
        case 266: {
          serialNumber = input.readString();
          break;
        }
        case 274: {
          mcc = input.readString();
          break;
        }
        case 282: {
          mnc = input.readString();
          break;
        }
        case 290: {
          brightness = input.readString();
          break;
        }
        case 298: {
          basebandVersion = input.readString();
          break;
        }
        case 306: {
          kernelVersion = input.readString();
          break;
        }
        case 314: {
          cpuCore = input.readString();
          break;
        }
        case 322: {
          cpuModel = input.readString();
          break;
        }
        case 330: {
          memory = input.readString();
          break;
        }
        case 338: {
          storage = input.readString();
          break;
        }
        case 346: {
          packageName = input.readString();
          break;
        }
        case 354: {
          language = input.readString();
          break;
        }
        case 362: {
          appName = input.readString();
          break;
        }
        case 370: {
          deviceName = input.readString();
          break;
        }
        case 378: {
          uptime = input.readString();
          break;
        }
        case 384: {
          isDebug = input.readBool();
          break;
        }
        case 392: {
          isPrisonBreak = input.readBool();
          break;
        }
        case 400: {
          isProxy = input.readBool();
          break;
        }
        case 410: {
          // Same append logic for accServerList with tag 410, field 51 as a length-delimited
          // string.
          int arrayLength = WireFormatNano
              .getRepeatedFieldArrayLength(input, 410);
          int i = accServerList == null ? 0 : accServerList.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(accServerList, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; ++i) {
            newArray[i] = input.readString();
            input.readTag();
          }
          newArray[i] = input.readString();
          accServerList = newArray;
          break;
        }
      }
    }
  }

  @Override
  public void writeTo(
      com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
    // Writes fields in ascending field-number order with the same default-skipping tests as
    // computeSerializedSize. A mismatch between the two would make the precomputed size differ
    // from the bytes actually written.
    if (!imsi.equals("")) {
      output.writeString(1, imsi);
    }
    if (!imei.equals("")) {
      output.writeString(2, imei);
    }
    if (!idfv.equals("")) {
      output.writeString(3, idfv);
    }
    if (!idfa.equals("")) {
      output.writeString(4, idfa);
    }
    if (!osVer.equals("")) {
      output.writeString(5, osVer);
    }
    if (!model.equals("")) {
      output.writeString(6, model);
    }
    if (!brand.equals("")) {
      output.writeString(7, brand);
    }
    if (!resolution.equals("")) {
      output.writeString(8, resolution);
    }
    if (!screenHeight.equals("")) {
      output.writeString(9, screenHeight);
    }
    if (!screenWidth.equals("")) {
      output.writeString(10, screenWidth);
    }
    if (isBluetooth != false) {
      output.writeBool(11, isBluetooth);
    }
    if (!bluetoothVersion.equals("")) {
      output.writeString(12, bluetoothVersion);
    }
    if (isVpn != false) {
      output.writeBool(13, isVpn);
    }
    if (isVirtual != false) {
      output.writeBool(14, isVirtual);
    }
    if (isUsbDebug != false) {
      output.writeBool(15, isUsbDebug);
    }
    if (isSim != false) {
      output.writeBool(16, isSim);
    }
    if (isRoot != false) {
      output.writeBool(17, isRoot);
    }
    if (isCharge != false) {
      output.writeBool(18, isCharge);
    }
    if (currentSdStorage != 0) {
      output.writeInt32(19, currentSdStorage);
    }
    if (maxSdStorage != 0) {
      output.writeInt32(20, maxSdStorage);
    }
    // Each non-null element is written as a separate field-21 entry, in array order. On parse,
    // mergeFrom gathers consecutive entries back into one array.
    if (appList != null && appList.length > 0) {
      for (int i = 0; i < appList.length; i++) {
        String element = appList[i];
        if (element != null) {
          output.writeString(21, element);
        }
      }
    }
    if (chargeNum != 0) {
      output.writeInt32(22, chargeNum);
    }
    if (netType != 0) {
      output.writeInt32(23, netType);
    }
    if (carrier != 0) {
      output.writeInt32(24, carrier);
    }
    if (!name.equals("")) {
      output.writeString(25, name);
    }
    if (aroundWifiList != null && aroundWifiList.length > 0) {
      for (int i = 0; i < aroundWifiList.length; i++) {
        String element = aroundWifiList[i];
        if (element != null) {
          output.writeString(26, element);
        }
      }
    }
    if (!wifiMac.equals("")) {
      output.writeString(27, wifiMac);
    }
    if (powerConsumption != 0) {
      output.writeInt32(28, powerConsumption);
    }
    if (!gyroscope.equals("")) {
      output.writeString(29, gyroscope);
    }
    if (!longitude.equals("")) {
      output.writeString(30, longitude);
    }
    if (!latitude.equals("")) {
      output.writeString(31, latitude);
    }
    if (!userAgent.equals("")) {
      output.writeString(32, userAgent);
    }
    if (!serialNumber.equals("")) {
      output.writeString(33, serialNumber);
    }
    if (!mcc.equals("")) {
      output.writeString(34, mcc);
    }
    if (!mnc.equals("")) {
      output.writeString(35, mnc);
    }
    if (!brightness.equals("")) {
      output.writeString(36, brightness);
    }
    if (!basebandVersion.equals("")) {
      output.writeString(37, basebandVersion);
    }
    if (!kernelVersion.equals("")) {
      output.writeString(38, kernelVersion);
    }
    if (!cpuCore.equals("")) {
      output.writeString(39, cpuCore);
    }
    if (!cpuModel.equals("")) {
      output.writeString(40, cpuModel);
    }
    if (!memory.equals("")) {
      output.writeString(41, memory);
    }
    if (!storage.equals("")) {
      output.writeString(42, storage);
    }
    if (!packageName.equals("")) {
      output.writeString(43, packageName);
    }
    if (!language.equals("")) {
      output.writeString(44, language);
    }
    if (!appName.equals("")) {
      output.writeString(45, appName);
    }
    if (!deviceName.equals("")) {
      output.writeString(46, deviceName);
    }
    if (!uptime.equals("")) {
      output.writeString(47, uptime);
    }
    if (isDebug != false) {
      output.writeBool(48, isDebug);
    }
    if (isPrisonBreak != false) {
      output.writeBool(49, isPrisonBreak);
    }
    if (isProxy != false) {
      output.writeBool(50, isProxy);
    }
    if (accServerList != null && accServerList.length > 0) {
      for (int i = 0; i < accServerList.length; i++) {
        String element = accServerList[i];
        if (element != null) {
          output.writeString(51, element);
        }
      }
    }
    // The base-class output comes after all declared fields, matching the base size that
    // computeSerializedSize counted first.
    super.writeTo(output);
  }

  public static com.sohu.proto.rawlog.nano.BasicMeta parseFrom(
          CodedInputByteBufferNano input)
          throws java.io.IOException {
    // A fresh instance means only the input's contents end up in the result. Reading stops at end
    // of input or at a terminating tag, so trailing data after an end-group tag is not consumed.
    return new com.sohu.proto.rawlog.nano
        .BasicMeta().mergeFrom(input);
  }

  /**
   * Delegates to MessageNano.mergeFrom with a fresh instance. Malformed bytes surface as
   * InvalidProtocolBufferNanoException rather than IOException.
   */
  public static com.sohu.proto.rawlog.nano.BasicMeta parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano
        .mergeFrom(new com.sohu.proto.rawlog.nano.BasicMeta(), data);
  }

}
