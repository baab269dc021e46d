/*
 * Converts between the EEPROM word image and an FT_EEPROM_4233HPQ object for four port groups (AL,
 * AH, BL, BH), and manages a user-data area after the string descriptors. The constructor gets the
 * size through the parent from word 0x0c. programEeprom packs the object's fields into an array of
 * mEepromSize words and writes it. readEeprom reads every word and decodes the same layout back.
 * getUserSize finds the free space from a descriptor pointer, and writeUserData and readUserData
 * store bytes two per word in that space, sharing the inherited mEepromSize and mEepromType.
 */
package com.ftdi.j2xx;

class FT_EE_4233HPQ_Ctrl extends FT_EE_Ctrl
{
	private static final String DEFAULT_PID = "6041";
	
	private static final byte EEPROM_SIZE_LOCATION = 0x0c;
	
	/**
	 * Mask for bits 3 and 4 of word 11, which hold the TPRDRV value 0 to 3 shifted left by 3.
	 */
	private static final int TPRDRV = 0x18;
	/**
	 * The TXDEN flags go in word 5, OR'd over the result of setDeviceControl.
	 */
	private static final int AL_TXDEN = 0x01000;
	/**
	 * In word 6 each group has a nibble (AL bits 0-3, AH 4-7, BL 8-11, BH 12-15): the low two bits
	 * hold drive current, the next bit is set by SlowSlew and the top bit by SchmittInput.
	 */
	private static final int AL_FAST_SLEW = 0x00004;
	private static final int AL_DRIVE_CURRENT = 0x0003;
	private static final int AL_SCHMITT_INPUT = 0x0008;
	private static final int AH_TXDEN = 0x02000;
	private static final int AH_FAST_SLEW = 0x00040;
	private static final int AH_DRIVE_CURRENT = 0x0030;
	private static final int AH_SCHMITT_INPUT = 0x0080;
	private static final int BL_TXDEN = 0x04000;
	private static final int BL_FAST_SLEW = 0x00400;
	private static final int BL_DRIVE_CURRENT = 0x0300;
	private static final int BL_SCHMITT_INPUT = 0x0800;
	private static final int BH_TXDEN = 0x08000;
	private static final int BH_FAST_SLEW = 0x04000;
	private static final int BH_DRIVE_CURRENT = 0x3000;
	private static final int BH_SCHMITT_INPUT = 0x08000;
	
	FT_EE_4233HPQ_Ctrl(FT_Device ftDev) throws D2xxManager.D2xxException
	{
		super(ftDev);
		//init via parent method
		getEepromSize(EEPROM_SIZE_LOCATION);
	}
	
	short programEeprom(FT_EEPROM eeprom)
	{
		int eeData[] = new int[mEepromSize];
		
		// Only an exact FT_EEPROM_4233HPQ is accepted; a subclass falls through to return 1.
		if(eeprom.getClass() == FT_EEPROM_4233HPQ.class)
		{
			FT_EEPROM_4233HPQ eeprom4233h = (FT_EEPROM_4233HPQ) eeprom;
			try
			{
				short temp;
				// Each LoadVCP flag sets one bit in word 0; readEeprom treats a clear bit as
				// LoadD2XX.
				eeData[0] = 0x0000;		
				if(eeprom4233h.AL_LoadVCP)
					eeData[0] |= 0x0008;
				if(eeprom4233h.BL_LoadVCP)
					eeData[0] |= 0x0080;
				if(eeprom4233h.AH_LoadVCP)
					eeData[0] |= 0x0800;
				if(eeprom4233h.BH_LoadVCP)
					eeData[0] |= 0x8000;
				eeData[1] = eeprom4233h.VendorId;
				eeData[2] = eeprom4233h.ProductId;
				eeData[3] = 0x800;
				eeData[4] = setUSBConfig(eeprom);
				eeData[5] = setDeviceControl(eeprom);
				if(eeprom4233h.AL_LoadRI_RS485)
					eeData[5] = (short) (eeData[5] | AL_TXDEN);
				if(eeprom4233h.AH_LoadRI_RS485)
					eeData[5] = (short) (eeData[5] | AH_TXDEN);
				if(eeprom4233h.BL_LoadRI_RS485)
					eeData[5] = (short) (eeData[5] | BL_TXDEN);
				if(eeprom4233h.BH_LoadRI_RS485)
					eeData[5] = (short) (eeData[5] | BH_TXDEN);
				eeData[6] = 0x0000;
				// A drive current of -1 is written as 0; the value is OR'd in unmasked at its
				// nibble's shift, so AL current 2 with AL_SlowSlew gives 0x0002 | 0x0004 = 0x0006.
				temp = (short) eeprom4233h.AL_DriveCurrent;
				if(temp == -1)
					temp = 0;
				eeData[6] |= temp;
				if(eeprom4233h.AL_SlowSlew)
					eeData[6] |= AL_FAST_SLEW;
				if(eeprom4233h.AL_SchmittInput)
					eeData[6] |= AL_SCHMITT_INPUT;
				temp = (short) eeprom4233h.AH_DriveCurrent;
				if(temp == -1)
					temp = 0;
				eeData[6] |= (short) (temp << 4);
				if(eeprom4233h.AH_SlowSlew)
					eeData[6] |= AH_FAST_SLEW;
				if(eeprom4233h.AH_SchmittInput)
					eeData[6] |= AH_SCHMITT_INPUT;
				temp = (short) eeprom4233h.BL_DriveCurrent;
				if(temp == -1)
					temp = 0;
				eeData[6] |= (short) (temp << 8);
				if(eeprom4233h.BL_SlowSlew)
					eeData[6] |= BL_FAST_SLEW;
				if(eeprom4233h.BL_SchmittInput)
					eeData[6] |= BL_SCHMITT_INPUT;
				temp = (short) eeprom4233h.BH_DriveCurrent;
				if(temp == -1)
					temp = 0;
				eeData[6] |= (short) (temp << 12);
				if(eeprom4233h.BH_SlowSlew)
					eeData[6] |= BH_FAST_SLEW;
				if(eeprom4233h.BH_SchmittInput)
					eeData[6] |= BH_SCHMITT_INPUT;
				
				int address;
				// String data starts at word 0x0d for type 0x46 and 0x4d otherwise;
				// setStringDescriptor takes the next free word and the word index (7, 8 or 9) for
				// the pointer and returns the following free word, so the strings lie back to
				// back.
				if(mEepromType == 0x46)
				{
					address = 0x0d;
				}
				else
				{
					address = 0x4d;
				}
				address = setStringDescriptor(eeprom4233h.Manufacturer, eeData, address, 7, mEepromType == 0x46);
				address = setStringDescriptor(eeprom4233h.Product, eeData, address, 8, mEepromType == 0x46);
				// With the serial number disabled no descriptor is written, so word 9 keeps 0,
				// which getUserSize checks for.
				if(eeprom4233h.SerNumEnable)
					address = setStringDescriptor(eeprom4233h.SerialNumber, eeData, address, 9, mEepromType == 0x46);
				
				// TPRDRV 1 to 3 becomes the value times 8 (bits 3-4); anything outside 0 to 3 is
				// stored as 0.
				switch(eeprom4233h.TPRDRV)
				{
				case 0:
					eeData[11] = 0;
				    break;
				
				case 1:
					eeData[11] = 8;
					break;
					
				case 2:
					eeData[11] = 16;
					break;
					
				case 3:
					eeData[11] = 24;
					break;
					
				default:
					eeData[11] = 0;
					break;
				}
				
				// Storing the type in word 12, the location the constructor reads the size from,
				// lets a later constructor get the same type back.
				eeData[12] = mEepromType;
				// Return codes: 0 means success; 1 means the write failed, an exception was caught
				// or the structure is the wrong type; 2 means VID or PID is zero.
				if((eeData[1] != 0) && (eeData[2] != 0))
				{
					if(programEeprom(eeData, mEepromSize -1))	return 0;
					else										return 1;
				} 
				else	return 2;
			} catch(Exception e)
			{
				e.printStackTrace();
				return 1;
			}
		} 
		else	return 1;
	}
	
	FT_EEPROM readEeprom()
	{
		FT_EEPROM_4233HPQ eeprom = new FT_EEPROM_4233HPQ();
		int eeData[] = new int[mEepromSize];
		
		// A blank EEPROM gives a new object with default fields and reads no words.
		if(mEepromBlank)
		{
			return eeprom;
		}
		else
		{
			try
			{
				for(short i=0; i < mEepromSize; i++)
				{
					eeData[i] = readWord(i);
				}
				if(((eeData[0] & 0x0008) >> 3) == 1)
				{
					eeprom.AL_LoadD2XX = false;
					eeprom.AL_LoadVCP = true;
				} else
				{
					eeprom.AL_LoadD2XX = true;
					eeprom.AL_LoadVCP = false;
				}
				
				if(((eeData[0] & 0x0080) >> 7) == 1)
				{
					eeprom.BL_LoadD2XX = false;
					eeprom.BL_LoadVCP = true;
				} else
				{
					eeprom.BL_LoadD2XX = true;
					eeprom.BL_LoadVCP = false;
				}
				
				if(((eeData[0] & 0x0800) >> 11) == 1)
				{
					eeprom.AH_LoadD2XX = false;
					eeprom.AH_LoadVCP = true;
				} else
				{
					eeprom.AH_LoadD2XX = true;
					eeprom.AH_LoadVCP = false;
				}
				
				if(((eeData[0] & 0x8000) >> 15) == 1)
				{
					eeprom.BH_LoadD2XX = false;
					eeprom.BH_LoadVCP = true;
				} else
				{
					eeprom.BH_LoadD2XX = true;
					eeprom.BH_LoadVCP = false;
				}
				
				eeprom.VendorId = (short) eeData[1];
				eeprom.ProductId = (short) eeData[2];
				getUSBConfig(eeprom, eeData[4]);
				getDeviceControl(eeprom, eeData[5]);
				
				// The RS485 flags are only ever set true here; a clear bit leaves the new object's
				// default.
				if((eeData[5] & AL_TXDEN) == AL_TXDEN)
					eeprom.AL_LoadRI_RS485 = true;
				if((eeData[5] & AH_TXDEN) == AH_TXDEN)
					eeprom.AH_LoadRI_RS485 = true;
				if((eeData[5] & BL_TXDEN) == BL_TXDEN)
					eeprom.BL_LoadRI_RS485 = true;
				if((eeData[5] & BH_TXDEN) == BH_TXDEN)
					eeprom.BH_LoadRI_RS485 = true;
				
				switch((short) (eeData[6] & AL_DRIVE_CURRENT))
				{
				case 0:
				    eeprom.AL_DriveCurrent = 0;
					break;
					
				case 1:
					eeprom.AL_DriveCurrent = 1;
					break;
					
				case 2:
					eeprom.AL_DriveCurrent = 2;
					break;
				
				case 3:
				    eeprom.AL_DriveCurrent = 3;
					break;
				}
				
				if((short) (eeData[6] & AL_FAST_SLEW) == AL_FAST_SLEW)
					eeprom.AL_SlowSlew = true;
				else
					eeprom.AL_SlowSlew = false;
				if((short) (eeData[6] & AL_SCHMITT_INPUT) == AL_SCHMITT_INPUT)
					eeprom.AL_SchmittInput = true;
				else
					eeprom.AL_SchmittInput = false;
				
				switch((short) ((eeData[6] & AH_DRIVE_CURRENT) >> 4))
				{
				case 0:
				    eeprom.AH_DriveCurrent = 0;
					break;
					
				case 1:
					eeprom.AH_DriveCurrent = 1;
					break;
					
				case 2:
					eeprom.AH_DriveCurrent = 2;
					break;
				
				case 3:
				    eeprom.AH_DriveCurrent = 3;
					break;
				}
				
				if((short) (eeData[6] & AH_FAST_SLEW) == AH_FAST_SLEW)
					eeprom.AH_SlowSlew = true;
				else
					eeprom.AH_SlowSlew = false;
				if((short) (eeData[6] & AH_SCHMITT_INPUT) == AH_SCHMITT_INPUT)
					eeprom.AH_SchmittInput = true;
				else
					eeprom.AH_SchmittInput = false;
				
				switch((short) ((eeData[6] & BL_DRIVE_CURRENT) >> 8))
				{
				case 0:
				    eeprom.BL_DriveCurrent = 0;
					break;
					
				case 1:
					eeprom.BL_DriveCurrent = 1;
					break;
					
				case 2:
					eeprom.BL_DriveCurrent = 2;
					break;
				
				case 3:
				    eeprom.BL_DriveCurrent = 3;
					break;
				}
				
				if((short) (eeData[6] & BL_FAST_SLEW) == BL_FAST_SLEW)
					eeprom.BL_SlowSlew = true;
				else
					eeprom.BL_SlowSlew = false;
				if((short) (eeData[6] & BL_SCHMITT_INPUT) == BL_SCHMITT_INPUT)
					eeprom.BL_SchmittInput = true;
				else
					eeprom.BL_SchmittInput = false;
				
				switch((short) ((eeData[6] & BH_DRIVE_CURRENT) >> 12))
				{
				case 0:
				    eeprom.BH_DriveCurrent = 0;
					break;
					
				case 1:
					eeprom.BH_DriveCurrent = 1;
					break;
					
				case 2:
					eeprom.BH_DriveCurrent = 2;
					break;
				
				case 3:
				    eeprom.BH_DriveCurrent = 3;
					break;
				}
				
				if((short) (eeData[6] & BH_FAST_SLEW) == BH_FAST_SLEW)
					eeprom.BH_SlowSlew = true;
				else
					eeprom.BH_SlowSlew = false;
				if((eeData[6] & BH_SCHMITT_INPUT) == BH_SCHMITT_INPUT)
					eeprom.BH_SchmittInput = true;
				else
					eeprom.BH_SchmittInput = false;
				
				// The two bits under the 0x18 mask can only give 0 to 3, so the else branch is a
				// guard.
				short temp = (short) ((eeData[11] & TPRDRV) >> 3);
				if(temp < 4)	eeprom.TPRDRV = temp;
				else			eeprom.TPRDRV = 0;
				
				// The low byte of words 7, 8 and 9 is a byte offset; for type 0x46 it is 0x80 too
				// high. A low byte of 0x9A gives (0x9A - 0x80) / 2 = 13 = 0x0d for type 0x46 and
				// 0x9A / 2 = 77 = 0x4d otherwise, the start words programEeprom uses.
				int address = (eeData[7] & 0x00ff);		if(mEepromType == 0x46)	address -= 0x80;
				eeprom.Manufacturer =  getStringDescriptor(address / 2, eeData);
				address = (eeData[8] & 0x00ff);			if(mEepromType == 0x46)	address -= 0x80;
				eeprom.Product = getStringDescriptor(address / 2, eeData);
				address = (eeData[9] & 0x00ff);			if(mEepromType == 0x46)	address -= 0x80;
				eeprom.SerialNumber = getStringDescriptor(address / 2, eeData);
				
				return eeprom;
			} catch(Exception e)
			{
				// Any failure while reading or decoding yields null, not a partial object.
				return null;
			}
		}
	}
	
	/**
	 * The user area lies between the end of the last string descriptor and the last two words.
	 * With word 9 holding offset 0x1A and length 0x12 in a 128-word EEPROM, used = 13 + 9 + 1 = 23
	 * and the result is (127 - 1 - 23) * 2 = 206 bytes.
	 */
	int getUserSize()
	{
		int num = readWord((short) 9);
		// With the serial number disabled word 9 is zero, and the strings end with word 8's product.
		if(num == 0)
			num = readWord((short) 8);
		// words taken by the serial number descriptor (offset and length in word 9)
		int used = (num & 0x00ff)/2 + ((num & 0xff00) >> 8)/2 + 1;
		return ((mEepromSize - 1) - 1 - used) * 2;
	}
	
	int writeUserData(byte buf[])
	{
		// Data too large for the area returns 0 and writes nothing.
		if(buf.length > getUserSize())	return 0;
		int eeData[] = new int[mEepromSize];
		for(short i=0; i < mEepromSize; i++)
		{
			eeData[i] = readWord(i);
		}
		// The area starts so it ends just before the last two words: with 128 words and 206 bytes,
		// first = 128 - 103 - 2 = 23, filling words 23 to 125.
		int first = mEepromSize - getUserSize()/2 -1 -1;
		int i=0, j=first;
		while(i < buf.length)
		{
			// Bytes are packed little-endian, so {0x41, 0x42, 0x43} gives words 0x4241 and 0x0043;
			// an odd last byte gets a zero high byte.
			int temp = (i+1) < buf.length ? (buf[i+1] & 0x00ff) : 0;
			temp = (temp << 8) | (buf[i] & 0x00ff);
			eeData[j] = temp;
			j++;
			i += 2;
		}
		// The image is written back only when the words read for VID and PID are both nonzero;
		// otherwise 0 is returned.
		if((eeData[1] != 0x0000) && (eeData[2] != 0x0000))
		{
		    if(!programEeprom(eeData, mEepromSize -1))	return 0;
		    else										return buf.length;	//number of bytes written to eeprom
		} else	return 0;
	}
	
	byte[] readUserData(int size)
	{
		byte[] data = new byte[size];
		// A size of 0 or one beyond getUserSize gives null; the array created above is then
		// dropped.
		if((size == 0) || (size > getUserSize())) return null;
		else
		{
			int first = mEepromSize - getUserSize()/2 -1 -1;
			int i=0, j=first;
			while(i < size)
			{
				// Words are read straight from the device, one per two bytes; for an odd size the
				// last word's high byte is dropped.
				int temp = readWord((short) j);
				j++;
				// Unpacking puts the low byte at data[i] and the high byte at data[i+1], the
				// order writeUserData packs them in.
				if((i+1) < data.length)
					data[i+1] = (byte) ((temp & 0xff00) >> 8);
				data[i] = (byte) (temp & 0x00ff);
				i += 2;
			}
		}
		return data;
	}
}
