/*
 * Converts between a device EEPROM's 16-bit word image and an FT_EEPROM_2232HPQ settings object,
 * and manages a user data area placed after the string descriptors. readEeprom reads every word
 * and then decodes it. programEeprom builds a new word array from the object and writes it in a
 * single call to the inherited programEeprom(int[], int). The user-data methods locate their area
 * from the last string's pointer word, and writing patches a fresh copy of the whole image. Both
 * directions must share the same layout: mode and driver bits in word 0, VID and PID in words 1
 * and 2, pin settings in word 6, string pointers in words 7 to 9, TPRDRV in word 11 and the EEPROM
 * type in word 12.
 */
package com.ftdi.j2xx;

class FT_EE_2232HPQ_Ctrl extends FT_EE_Ctrl {
  /**
   * Channel A mode codes sit in bits 0 to 2 of word 0. Channel B uses the same codes shifted left
   * by 8, into bits 8 to 10.
   */
  private static final int A_UART_RS232 = 0;
  private static final int A_245_FIFO = 1;
  private static final int A_245_FIFO_TARGET = 2;
  private static final int A_FAST_SERIAL = 4;
  private static final int A_LOAD_VCP_DRIVER = 8;

  /**
   * Word 6 holds four 4-bit groups (AL, AH, BL, BH) from low to high. In each group the low two
   * bits are a drive current from 0 to 3, the next bit is slew and the top bit is Schmitt input.
   */
  private static final int AL_DRIVE_CURRENT = 3;
  private static final int AL_FAST_SLEW = 4;
  private static final int AL_SCHMITT_INPUT = 8;

  private static final int AH_DRIVE_CURRENT = 48;
  private static final int AH_FAST_SLEW = 64;
  private static final int AH_SCHMITT_INPUT = 128;

  private static final int BL_DRIVE_CURRENT = 768;
  private static final int BL_FAST_SLEW = 1024;
  private static final int BL_SCHMITT_INPUT = 2048;

  private static final int BH_DRIVE_CURRENT = 12288;
  private static final int BH_FAST_SLEW = 16384;
  private static final int BH_SCHMITT_INPUT = 32768;

  /**
   * Masks bits 3 and 4 of word 11, which hold a TPRDRV value from 0 to 3 shifted left by 3.
   */
  private static final int TPRDRV = 24;

  private static final int INVERT_TXD = 256;
  private static final int INVERT_RXD = 512;
  private static final int INVERT_RTS = 1024;
  private static final int INVERT_CTS = 2048;
  private static final int INVERT_DTR = 4096;
  private static final int INVERT_DSR = 8192;
  private static final int INVERT_DCD = 16384;
  private static final int INVERT_RI = 32768;

  /**
   * Word 12 is also where programEeprom stores mEepromType.
   */
  private static final byte EEPROM_SIZE_LOCATION = (byte)12;
  private static final String DEFAULT_PID = "6042";

  FT_EE_2232HPQ_Ctrl(FT_Device ftDev) throws D2xxManager.D2xxException {
    super(ftDev);
    getEepromSize(EEPROM_SIZE_LOCATION);
  }

  @Override
  FT_EEPROM readEeprom() {
    FT_EEPROM_2232HPQ ee2232hpq = new FT_EEPROM_2232HPQ();
    int eepromBuf[] = new int[mEepromSize];

    // A blank EEPROM returns a default object without reading any words.
    if(mEepromBlank) return ee2232hpq;
    try {
      short i;
      // All words are read before any decoding starts. Any exception from here on makes the method
      // return null.
      for(i = 0; i < mEepromSize; i++) eepromBuf[i] = readWord(i);
      int eepromData;
      eepromData = eepromBuf[0];
      short temp;
      // Bits 0 to 2 select the channel A mode. The values 3, 5, 6 and 7 have no case and fall back
      // to UART.
      temp = (short)(eepromData & 0x0007);
      switch(temp) {
      case A_UART_RS232:
        ee2232hpq.A_UART = true;
        break;
      case A_245_FIFO:
        ee2232hpq.A_FIFO = true;
        break;
      case A_245_FIFO_TARGET:
        ee2232hpq.A_FIFOTarget = true;
        break;
      case A_FAST_SERIAL:
        ee2232hpq.A_FastSerial = true;
        break;
      default:
        ee2232hpq.A_UART = true;
        break;
      }

      // Bit 3 selects the VCP driver when set and D2XX when clear, so exactly one of the two flags
      // ends up true.
      temp=(short) (((eepromData & 0x0008) & A_LOAD_VCP_DRIVER) >> 3);
      if(temp == 1) {
          ee2232hpq.A_LoadVCP = true;
          ee2232hpq.A_LoadD2XX = false;
      }
      else {
          ee2232hpq.A_LoadVCP = false;
          ee2232hpq.A_LoadD2XX = true;
      }

      // Channel B mode is decoded from bits 8 to 10 with the same mapping and UART fallback. For
      // example, word 0 = 0x0401 gives A_FIFO and B_FastSerial.
      temp=(short) ((eepromData & 0x0700) >> 8);
      switch(temp) {
      case 0:
        ee2232hpq.B_UART = true;
        break;
      case 1:
        ee2232hpq.B_FIFO = true;
        break;
      case 2:
        ee2232hpq.B_FIFOTarget = true;
        break;
      case 4:
        ee2232hpq.B_FastSerial = true;
        break;
      default:
        ee2232hpq.B_UART = true;
        break;
      }

      // Bit 11 is channel B's VCP/D2XX selector, matching the A_LOAD_VCP_DRIVER << 8 that
      // programEeprom writes.
      temp=(short) ((eepromData & 0x0800) >> 11);
      if(temp == 1) {
          ee2232hpq.B_LoadVCP = true;
          ee2232hpq.B_LoadD2XX = false;
      }
      else {
          ee2232hpq.B_LoadVCP = false;
          ee2232hpq.B_LoadD2XX = true;
      }

      temp=(short) ((eepromData & 0x8000) >> 15);
      if(temp == 1) ee2232hpq.PowerSaveEnable = true;
      else ee2232hpq.PowerSaveEnable = false;

      ee2232hpq.VendorId = (short)eepromBuf[1];
      ee2232hpq.ProductId = (short)eepromBuf[2];

      // Word 3 is not decoded. Words 4 and 5 are handed to the base-class helpers.
      getUSBConfig(ee2232hpq, eepromBuf[4]);
      getDeviceControl(ee2232hpq, eepromBuf[5]);

      // The two-bit mask leaves only the values 0 to 3, so one case always matches. The same holds
      // for the AH, BL and BH switches below.
      temp=(short) (eepromBuf[6] & AL_DRIVE_CURRENT);
      switch(temp) {
        case 0:
         ee2232hpq.AL_DriveCurrent = 0;
         break;
        case 1:
          ee2232hpq.AL_DriveCurrent = 1;
          break;
        case 2:
          ee2232hpq.AL_DriveCurrent = 2;
          break;
        case 3:
          ee2232hpq.AL_DriveCurrent = 3;
          break;
      }

      // A set slew bit is stored as AL_SlowSlew true, and programEeprom sets the bit from that
      // same field, so a read-then-program round trip keeps it.
      if((short)(eepromBuf[6] & AL_FAST_SLEW) ==
          AL_FAST_SLEW) ee2232hpq.AL_SlowSlew = true;
      else ee2232hpq.AL_SlowSlew = false;

      if((short)(eepromBuf[6] & AL_SCHMITT_INPUT) ==
          AL_SCHMITT_INPUT) ee2232hpq.AL_SchmittInput = true;
      else ee2232hpq.AL_SchmittInput = false;

      temp=(short) ((eepromBuf[6] & AH_DRIVE_CURRENT)>> 4);
      switch(temp) {
        case 0:
          ee2232hpq.AH_DriveCurrent = 0;
          break;
        case 1:
          ee2232hpq.AH_DriveCurrent = 1;
          break;
        case 2:
          ee2232hpq.AH_DriveCurrent = 2;
          break;
        case 3:
          ee2232hpq.AH_DriveCurrent = 3;
          break;
      }

      if((short)(eepromBuf[6] & AH_FAST_SLEW) ==
          AH_FAST_SLEW) ee2232hpq.AH_SlowSlew = true;
      else ee2232hpq.AH_SlowSlew = false;

      if((short)(eepromBuf[6] & AH_SCHMITT_INPUT) ==
         AH_SCHMITT_INPUT) ee2232hpq.AH_SchmittInput = true;
      else ee2232hpq.AH_SchmittInput = false;

      temp=(short) ((eepromBuf[6] & BL_DRIVE_CURRENT) >> 8);
      switch(temp) {
        case 0:
          ee2232hpq.BL_DriveCurrent = 0;
          break;
        case 1:
          ee2232hpq.BL_DriveCurrent = 1;
          break;
        case 2:
          ee2232hpq.BL_DriveCurrent = 2;
          break;
        case 3:
          ee2232hpq.BL_DriveCurrent = 3;
          break;
       }

     if((short)(eepromBuf[6] & BL_FAST_SLEW) ==
          BL_FAST_SLEW) ee2232hpq.BL_SlowSlew = true;
     else ee2232hpq.BL_SlowSlew = false;

     if((short)(eepromBuf[6] & BL_SCHMITT_INPUT) ==
          BL_SCHMITT_INPUT) ee2232hpq.BL_SchmittInput = true;
     else ee2232hpq.BL_SchmittInput = false;

     // Example: word 6 = 0x3000 gives BH_DriveCurrent 3 with BH slew and Schmitt clear.
     temp=(short) ((eepromBuf[6] & BH_DRIVE_CURRENT) >> 12);
     switch(temp) {
       case 0:
         ee2232hpq.BH_DriveCurrent = 0;
         break;
       case 1:
         ee2232hpq.BH_DriveCurrent = 1;
         break;
       case 2:
         ee2232hpq.BH_DriveCurrent = 2;
         break;
       case 3:
         ee2232hpq.BH_DriveCurrent = 3;
         break;
     }

     if((short)(eepromBuf[6] & BH_FAST_SLEW) ==
          BH_FAST_SLEW) ee2232hpq.BH_SlowSlew = true;
     else ee2232hpq.BH_SlowSlew = false;

     if((eepromBuf[6] & BH_SCHMITT_INPUT) ==
          BH_SCHMITT_INPUT) ee2232hpq.BH_SchmittInput = true;
     else ee2232hpq.BH_SchmittInput = false;

     // Example: word 11 = 0x0010 gives (0x10 & 0x18) >> 3 = 2. The mask limits the result to 3.
     temp=(short) ((eepromBuf[11] & TPRDRV) >> 3);
     if(temp < 4) ee2232hpq.TPRDRV = temp;
     else ee2232hpq.TPRDRV = 0;

     // String descriptor pointers are byte offsets into the EEPROM words.
     int manufacturerAddr = eepromBuf[7] & 0xFF;

     // On type 70 a pointer byte first loses 0x80 and is then halved to a word index. Pointer 0x9A
     // gives word 13 here but word 77 on other types, which are the start words programEeprom
     // uses.
     if(mEepromType == 70){
       manufacturerAddr -= 0x80;
       ee2232hpq.Manufacturer = getStringDescriptor(manufacturerAddr / 2, eepromBuf);
       ee2232hpq.Product = getStringDescriptor(
         ((eepromBuf[8] & 0xFF) - 0x80) / 2, eepromBuf);
       ee2232hpq.SerialNumber = getStringDescriptor(
         ((eepromBuf[9] & 0xFF) - 0x80) / 2, eepromBuf);
     } else{
       ee2232hpq.Manufacturer = getStringDescriptor(manufacturerAddr / 2, eepromBuf);
       ee2232hpq.Product = getStringDescriptor(
         (eepromBuf[8] & 0xFF) / 2, eepromBuf);
       ee2232hpq.SerialNumber = getStringDescriptor(
         (eepromBuf[9] & 0xFF) / 2, eepromBuf);
     }

     } catch(Exception e) {
     return null;
    }

    return ee2232hpq;
  }

  @Override
  short programEeprom(FT_EEPROM eeprom) {
    // The array starts as zeros, so every word and bit not set below is written as 0.
    int eepromBuf[] = new int[mEepromSize];

    // The check is exact class equality, so a subclass instance is also rejected with code 1.
    if(eeprom.getClass() != FT_EEPROM_2232HPQ.class) return 1;
    FT_EEPROM_2232HPQ ee2232hpq = (FT_EEPROM_2232HPQ)eeprom;

    try {
      // UART is mode 0 and sets no bits. Among the other flags, FIFO takes precedence over
      // FIFOTarget, and when neither is set the mode written is fast serial.
      if(!ee2232hpq.A_UART) {
        if(ee2232hpq.A_FIFO) eepromBuf[0] |= A_245_FIFO;
        else if(ee2232hpq.A_FIFOTarget) eepromBuf[0] |= A_245_FIFO_TARGET;
        else eepromBuf[0] |= A_FAST_SERIAL;
      }
      if(ee2232hpq.A_LoadVCP) eepromBuf[0] |= A_LOAD_VCP_DRIVER;

      if(!ee2232hpq.B_UART) {
        if(ee2232hpq.B_FIFO) eepromBuf[0] |= A_245_FIFO << 8;
        else if(ee2232hpq.B_FIFOTarget) eepromBuf[0] |=
          A_245_FIFO_TARGET << 8;
        else eepromBuf[0] |= A_FAST_SERIAL << 8;
      }
      // 8 << 8 is 0x0800, which is bit 11 and is read back as B_LoadVCP.
      if(ee2232hpq.B_LoadVCP) eepromBuf[0] |= A_LOAD_VCP_DRIVER << 8;

      if(ee2232hpq.PowerSaveEnable) eepromBuf[0] |= 0x8000;

      eepromBuf[1] = ee2232hpq.VendorId;
      eepromBuf[2] = ee2232hpq.ProductId;
      // Word 3 gets the fixed value 0x700 rather than anything taken from the object.
      eepromBuf[3] = 0x700;
      eepromBuf[4] = setUSBConfig(eeprom);
      eepromBuf[5] = setDeviceControl(eeprom);

      short temp;
      temp = 0;
      eepromBuf[6] = 0x0000;

      // A drive current of -1 is written as 0. The value is ORed in unmasked, so it must stay
      // within 0 to 3 to avoid touching the slew and Schmitt bits.
      temp = (short)ee2232hpq.AL_DriveCurrent;
      if(temp == -1) temp = 0;
      eepromBuf[6] |= temp;
      if(ee2232hpq.AL_SlowSlew) eepromBuf[6] |= AL_FAST_SLEW;
      if(ee2232hpq.AL_SchmittInput) eepromBuf[6] |= AL_SCHMITT_INPUT;

      temp = (short)ee2232hpq.AH_DriveCurrent;
      if(temp == -1) temp = 0;
        // AH occupies bits 4 and 5. For example, a drive current of 2 contributes 0x20.
        temp = (short)(temp << 4);
      eepromBuf[6] |= temp;
      if(ee2232hpq.AH_SlowSlew) eepromBuf[6] |= AH_FAST_SLEW;
      if(ee2232hpq.AH_SchmittInput) eepromBuf[6] |= AH_SCHMITT_INPUT;

      temp = (short)ee2232hpq.BL_DriveCurrent;
      if(temp == -1) temp = 0;
        temp = (short)(temp << 8);
      eepromBuf[6] |= temp;
      if(ee2232hpq.BL_SlowSlew) eepromBuf[6] |= BL_FAST_SLEW;
      if(ee2232hpq.BL_SchmittInput) eepromBuf[6] |= BL_SCHMITT_INPUT;

      temp = (short)ee2232hpq.BH_DriveCurrent;
      if(temp == -1) temp = 0;
      // BH occupies bits 12 and 13. For example, a drive current of 3 contributes 0x3000.
      eepromBuf[6] |= (short)(temp << 12);
      if(ee2232hpq.BH_SlowSlew) eepromBuf[6] |= BH_FAST_SLEW;
      if(ee2232hpq.BH_SchmittInput) eepromBuf[6] |= BH_SCHMITT_INPUT;

      boolean isEeprom70;
      int manufacturer_i;
      int product_i;
      int serialNumber_i;

      // Type 70 starts the strings at word 13 and other types at word 77, which match readEeprom's
      // decoding of pointer byte 0x9A.
      if(mEepromType == 70){
          isEeprom70=true;
          manufacturer_i=13; // Manufacturer location
      } else{
          isEeprom70=false;
          manufacturer_i=77;
      }

      // Each call takes a start word and a pointer word (7, 8 or 9), and its return value is used
      // as the start of the next string, so the strings are laid out back to back in this order.
      product_i = setStringDescriptor(ee2232hpq.Manufacturer,
        eepromBuf, manufacturer_i, 7, isEeprom70);
      serialNumber_i = setStringDescriptor(ee2232hpq.Product, eepromBuf,
        product_i, 8, isEeprom70);

      // With the serial number disabled, word 9 stays 0, and getUserSize then finds the end of the
      // strings through word 8.
      if(ee2232hpq.SerNumEnable) {
        setStringDescriptor(ee2232hpq.SerialNumber,
            eepromBuf, serialNumber_i, 9, isEeprom70);
      }

      temp = 0;
      // TPRDRV is written as its value << 3 into bits 3 and 4. Any value outside 0 to 3 becomes 0.
      if(ee2232hpq.TPRDRV == 0) temp = 0;
      else if(ee2232hpq.TPRDRV == 1) temp = 8;
      else if(ee2232hpq.TPRDRV == 2) temp = 16;
      else if(ee2232hpq.TPRDRV == 3) temp = 24;
      eepromBuf[11] = temp;

      eepromBuf[12] = mEepromType;
      // Code 2 rejects a zero vendor or product ID before anything is written.
      if(eepromBuf[1]==0||eepromBuf[2]==0) return 2;

      // The whole image is written through the inherited overload. Code 0 means success and 1
      // means the write failed.
      if(programEeprom(eepromBuf, mEepromSize - 1)) return 0;
      else return 1;

    } catch(Exception e) {
      e.printStackTrace();
      // Exceptions during programming return 1, the same code as a failed write.
      return 1;
    }
  }

  @Override
  int getUserSize() {
    int data = readWord((short)9);
    // With the serial number disabled word 9 is zero, and the strings end with word 8's product.
    if(data == 0) data = readWord((short)8);
    // The pointer word's low byte is the string's byte address and its high byte is the string's
    // byte length. Both are halved to get word counts.
    short strStart = (short)((data & 0x00FF) / 2);
    short strLen = (short)(((data & 0xFF00) >> 8)/2);
    // Example: size 128 and data 0x1AB4 give strStart 90 and strLen 13, so (128 - 3 - 90 - 13) * 2
    // = 44 bytes.
    return ((int)(mEepromSize - 2 - 1 - strStart - strLen) * 2);
  }

  @Override
  int writeUserData(byte[] buf) {
    // Data that does not fit writes nothing and returns 0. getUserSize reads the EEPROM on every
    // call.
    if(buf.length > getUserSize()) return 0;
    int eepromBuf[] = new int[mEepromSize];

    // A full read-modify-write keeps the configuration words and strings as they are.
    for(int i = 0; i < mEepromSize; i++)
      eepromBuf[i] = readWord((short)i);

    int i = 0;
    // This simplifies to strStart + strLen + 1, one word past the last string. With the example
    // above that is word 104.
    short offset = (short)(mEepromSize - 1 - getUserSize()/2 - 1);
    while(i < buf.length) {
      // Two bytes are packed per word, with the first byte low. An odd length leaves the last high
      // byte 0, so {0x41, 0x42, 0x43} becomes 0x4241 and then 0x0043.
      eepromBuf[offset] = ((buf[i] & 0xFF) |
          ((i + 1) < buf.length ? (buf[i+1] & 0xFF) << 8 : 0));
      i += 2;
      offset ++;
    }

    // The same zero-ID guard as in programEeprom applies here, reported as 0 bytes written.
    if(eepromBuf[1]==0||eepromBuf[2]==0) return 0;
    if(programEeprom(eepromBuf, mEepromSize - 1)) return buf.length;
    else return 0;
  }

  @Override
  byte[] readUserData(int len) {
    byte[] ret = new byte[len];
    // A length of 0, or one larger than the user area, returns null instead of the array allocated
    // above.
    if((len == 0) || (len > getUserSize())) return null;

    int i = 0;
    // Reading starts at the same word as writeUserData.
    short offset = (short)(mEepromSize - 1 - getUserSize()/2 - 1);
    while(i < len) {
      // The low byte of each word goes to the even index and the high byte to the odd index, the
      // same packing as in writeUserData.
      int eepromData = readWord(offset++);
      if((i+1) < ret.length)
        ret[i+1] = (byte)((eepromData & 0xFF00) >> 8);
      ret[i] = (byte)(eepromData & 0xFF);
      i += 2;
    }

    return ret;
  }
}

//vim:ts=2:et
