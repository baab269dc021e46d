/*
 * Converts between an FT_EEPROM_4232HPQ object and the device EEPROM's word image for four ports
 * named AL, AH, BL and BH, and manages a user byte area after the string descriptors.
 * programEeprom builds an mEepromSize-word array from per-port driver flags, RS485 flags, pin
 * drive settings, strings and the terminator drive value, then writes it through the inherited
 * array programEeprom; readEeprom reads every word back with readWord and reverses each mapping.
 * The string layout depends on mEepromType: type 70 moves the start address, and readEeprom undoes
 * that shift when decoding. getUserSize, writeUserData and readUserData all place the user area
 * from the last string descriptor word.
 */
package com.ftdi.j2xx;

class FT_EE_4232HPQ_Ctrl extends FT_EE_Ctrl {

	private static final int BH_TXDEN = 0x8000;
	private static final int BL_TXDEN = 0x4000;
	private static final int AH_TXDEN = 0x2000;
	private static final int AL_TXDEN = 0x1000;
	private static final int BH_FAST_SLEW = 0x4000;
	private static final int AH_FAST_SLEW = 0x0040;
	private static final int BL_FAST_SLEW = 0x0400;
	private static final int AL_FAST_SLEW = 0x0004;
	private static final int BH_SCHMITT_INPUT = 0x8000;
	private static final int AH_SCHMITT_INPUT = 0x0080;
	private static final int BL_SCHMITT_INPUT = 0x0800;
	private static final int AL_SCHMITT_INPUT = 0x0008;
	private static final int BH_DRIVE_CURRENT = 0x3000;
	private static final int AH_DRIVE_CURRENT = 0x0030;
	private static final int BL_DRIVE_CURRENT = 0x0300;
	private static final int AL_DRIVE_CURRENT = 0x0003;
	
	private static final int TPRDRV = 0x0018;
	
	private static final byte EEPROM_SIZE_LOCATION = 12;
	private static final String DEFAULT_PID = "6043";
	
	@Override
	short programEeprom(FT_EEPROM customData) {
		
		int[] buffer = new int[mEepromSize];  // EEPROM_Structure
		
		// Only an exact FT_EEPROM_4232HPQ is accepted; anything else, including a subclass,
		// returns 1.
		if(!(customData.getClass() == FT_EEPROM_4232HPQ.class))
    		return 1;		
		
		FT_EEPROM_4232HPQ ftDataVar = (FT_EEPROM_4232HPQ) customData;

		int strStartAddr;
		
		try{
			buffer[0] = 0;
			
			// One driver bit per port in word 0: AL 0x0008, BL 0x0080, AH 0x0800, BH 0x8000;
			// readEeprom sets each LoadD2XX to the opposite of its bit.
			if (ftDataVar.AL_LoadVCP) buffer[0] |= 0x0008;
    		if (ftDataVar.BL_LoadVCP) buffer[0] |= 0x0080;
    		if (ftDataVar.AH_LoadVCP) buffer[0] |= 0x0800;
    		if (ftDataVar.BH_LoadVCP) buffer[0] |= 0x8000;
    		buffer[1] = ftDataVar.VendorId;
			buffer[2] = ftDataVar.ProductId;
			buffer[3] = 0x0800;
			buffer[4] = setUSBConfig(customData);
			buffer[5] = setDeviceControl(customData);
			// The RS485 flags are ORed into bits 12-15 of word 5 after setDeviceControl, so they
			// add to its result rather than being overwritten by it.
			if (ftDataVar.AL_LoadRI_RS485) buffer[5] = (short) (buffer[5] | AL_TXDEN);
			if (ftDataVar.AH_LoadRI_RS485) buffer[5] = (short) (buffer[5] | AH_TXDEN);
			if (ftDataVar.BL_LoadRI_RS485) buffer[5] = (short) (buffer[5] | BL_TXDEN);
			if (ftDataVar.BH_LoadRI_RS485) buffer[5] = (short) (buffer[5] | BH_TXDEN);
			
			buffer[6] = 0;
			// Word 6 gives each port a nibble: drive current in its low two bits, slew flag in bit
			// 2, Schmitt flag in bit 3, with AL at bit 0, AH at 4, BL at 8 and BH at 12. A current
			// of -1 is stored as 0; e.g. AL 1, AH 2, BL 0, BH 3 and no flags give 0x3021.
			short temp = (short) ftDataVar.AL_DriveCurrent;
			if (temp==-1)temp = 0;
			buffer[6] |= temp;
			if (ftDataVar.AL_SlowSlew) buffer[6] |= AL_FAST_SLEW;
			if (ftDataVar.AL_SchmittInput) buffer[6] |= AL_SCHMITT_INPUT;
			temp = (short) ftDataVar.AH_DriveCurrent;
			if (temp==-1)temp = 0;
			buffer[6] |= (short) (temp << 4);
			if (ftDataVar.AH_SlowSlew) buffer[6] |= AH_FAST_SLEW;
			if (ftDataVar.AH_SchmittInput) buffer[6] |= AH_SCHMITT_INPUT;
			temp = (short) ftDataVar.BL_DriveCurrent;
			if (temp==-1)temp = 0;
			buffer[6] |= (short) (temp << 8);
			if (ftDataVar.BL_SlowSlew) buffer[6] |= BL_FAST_SLEW;
			if (ftDataVar.BL_SchmittInput) buffer[6] |= BL_SCHMITT_INPUT;
			temp = (short) ftDataVar.BH_DriveCurrent;
			if (temp==-1)temp = 0;
			buffer[6] |= (short) (temp << 12);
			if (ftDataVar.BH_SlowSlew) buffer[6] |= BH_FAST_SLEW;
			if (ftDataVar.BH_SchmittInput) buffer[6] |= BH_SCHMITT_INPUT;

			boolean withFix80 = false;
			
			// Type 70 starts the strings at 0x0D instead of 0x4D, 64 words or 128 bytes lower, and
			// passes withFix80 to setStringDescriptor; readEeprom subtracts 128 from each stored
			// address for the same type.
			if (mEepromType == 70)
				withFix80 = true;
			
			if (withFix80)
				strStartAddr = 0x0D;
			else
				strStartAddr = 0x4D;
			
			// Each call returns the next free address, so the call order fixes the layout; with
			// SerNumEnable false word 9 is not set here and getUserSize falls back to word 8.
			strStartAddr = setStringDescriptor(ftDataVar.Manufacturer, buffer, strStartAddr, 7, withFix80);
			strStartAddr = setStringDescriptor(ftDataVar.Product, buffer, strStartAddr, 8, withFix80);
			if (ftDataVar.SerNumEnable) 
				strStartAddr = setStringDescriptor(ftDataVar.SerialNumber, buffer, strStartAddr, 9, withFix80);
			
			// set Terminator Power Drive nibble in buffer[0x0B]
			switch (ftDataVar.TPRDRV)
			{
				// TPRDRV 0-3 becomes the value shifted left by 3 inside the 0x0018 mask, e.g. 2
				// gives 0x10; any other value stores 0.
				case 0:
					buffer[11] = 0x0;
					break;
				case 1:
					buffer[11] = 0x8;
					break;
				case 2:
					buffer[11] = 0x10;
					break;
				case 3:
					buffer[11] = 0x18;
					break;
				default:
					buffer[11] = 0x0;
					break;
			}
	
			// Word 12 is also the location the constructor passes to getEepromSize.
			buffer[12] = mEepromType;

			// Return codes: 0 written; 1 wrong type, failed write or exception; 2 zero vendor or
			// product id. The id check runs before any write.
			if((buffer[1]==0) || (buffer[2]==0)) 
				return 2;   // invalid vendor or product id

			if (programEeprom(buffer, mEepromSize - 1) == true)
				return 0;
			else
				return 1;
			
		}catch(Exception e){
			// An exception returns 1, the same code as a failed write.
			e.printStackTrace();
			return 1;
		}
	}
	
	@Override
	FT_EEPROM readEeprom() {
		
		FT_EEPROM_4232HPQ eeprom = new FT_EEPROM_4232HPQ();
		int[] buffer = new int[mEepromSize];  // EEPROM_Structure
		
		// A blank EEPROM returns a default object without reading; null comes only from an
		// exception while reading or decoding.
		if(mEepromBlank)
			return eeprom;  // blank eeprom, don't read it.
		
		try{
			
			for(short i = 0; i<mEepromSize; i++){// read entire eeprom in words
				buffer[i] = readWord(i);
			}

			if ((buffer[0] & 0x0008)>0) { 
				eeprom.AL_LoadVCP = true;
				eeprom.AL_LoadD2XX = false;
			} else { 
				eeprom.AL_LoadVCP = false;
				eeprom.AL_LoadD2XX = true;
			}
			
			if ((buffer[0] & 0x0080)>0) { 
				eeprom.BL_LoadVCP = true;
				eeprom.BL_LoadD2XX = false;
			} else { 
				eeprom.BL_LoadVCP = false;
				eeprom.BL_LoadD2XX = true;
			}
			
			if ((buffer[0] & 0x0800)>0) {
				eeprom.AH_LoadVCP = true;
				eeprom.AH_LoadD2XX = false;
			} else { 
				eeprom.AH_LoadVCP = false;
				eeprom.AH_LoadD2XX = true;
			}

			if ((buffer[0] & 0x8000)>0) {
				eeprom.BH_LoadVCP = true;
				eeprom.BH_LoadD2XX = false;
			} else { 
				eeprom.BH_LoadVCP = false;
				eeprom.BH_LoadD2XX = true;
			}
			
			eeprom.VendorId = (short) buffer[1];
			eeprom.ProductId = (short) buffer[2];
			getUSBConfig(eeprom, buffer[4]);
			getDeviceControl(eeprom, buffer[5]);
			// A set TXDEN bit turns its flag true; when the bit is clear, the flag keeps the value
			// a new FT_EEPROM_4232HPQ starts with.
			if ((buffer[5] & AL_TXDEN) == AL_TXDEN) eeprom.AL_LoadRI_RS485 = true;		
			if ((buffer[5] & AH_TXDEN) == AH_TXDEN) eeprom.AH_LoadRI_RS485 = true;
			if ((buffer[5] & BL_TXDEN) == BL_TXDEN) eeprom.BL_LoadRI_RS485 = true;
			if ((buffer[5] & BH_TXDEN) == BH_TXDEN) eeprom.BH_LoadRI_RS485 = true;
		    
			// Each two-bit current field, shifted down by 0, 4, 8 or 12, has a case for all four
			// of its values, so every drive current is always assigned.
			switch (buffer[6] & AL_DRIVE_CURRENT) {
			case 0x00:
				eeprom.AL_DriveCurrent = 0;
				break;
			case 0x01:
				eeprom.AL_DriveCurrent = 1;
				break;
			case 0x02:
				eeprom.AL_DriveCurrent = 2;
				break;
			case 0x03:
				eeprom.AL_DriveCurrent = 3;
				break;
			}
			// Both sides are cast to short, so for 0x8000 they become the same negative value and
			// the equality still holds.
			if ((short) (buffer[6] & AL_FAST_SLEW) == (short) AL_FAST_SLEW) {
				eeprom.AL_SlowSlew = true;
			} else {
				eeprom.AL_SlowSlew = false;
			}
			if ((short) (buffer[6] & AL_SCHMITT_INPUT) == (short) AL_SCHMITT_INPUT) {
				eeprom.AL_SchmittInput = true;
			} else {
				eeprom.AL_SchmittInput = false;
			}
			
			switch ((buffer[6] & AH_DRIVE_CURRENT)>>4) {
			case 0x00:
				eeprom.AH_DriveCurrent = 0;
				break;
			case 0x01:
				eeprom.AH_DriveCurrent = 1;
				break;
			case 0x02:
				eeprom.AH_DriveCurrent = 2;
				break;
			case 0x03:
				eeprom.AH_DriveCurrent = 3;
				break;
			}
			if ((short) (buffer[6] & AH_FAST_SLEW) == (short) AH_FAST_SLEW) {
				eeprom.AH_SlowSlew = true;
			} else {
				eeprom.AH_SlowSlew = false;
			}
			if ((short) (buffer[6] & AH_SCHMITT_INPUT) == (short) AH_SCHMITT_INPUT) {
				eeprom.AH_SchmittInput = true;
			} else {
				eeprom.AH_SchmittInput = false;
			}
			
			switch ((buffer[6] & BL_DRIVE_CURRENT)>>8) {
			case 0x00:
				eeprom.BL_DriveCurrent = 0;
				break;
			case 0x01:
				eeprom.BL_DriveCurrent = 1;
				break;
			case 0x02:
				eeprom.BL_DriveCurrent = 2;
				break;
			case 0x03:
				eeprom.BL_DriveCurrent = 3;
				break;
			}
			if ((short) (buffer[6] & BL_FAST_SLEW) == (short) BL_FAST_SLEW) {
				eeprom.BL_SlowSlew = true;
			} else {
				eeprom.BL_SlowSlew = false;
			}
			if ((short) (buffer[6] & BL_SCHMITT_INPUT) == (short) BL_SCHMITT_INPUT) {
				eeprom.BL_SchmittInput = true;
			} else {
				eeprom.BL_SchmittInput = false;
			}
			
			switch ((buffer[6] & BH_DRIVE_CURRENT)>>12) {
			case 0x00:
				eeprom.BH_DriveCurrent = 0;
				break;
			case 0x01:
				eeprom.BH_DriveCurrent = 1;
				break;
			case 0x02:
				eeprom.BH_DriveCurrent = 2;
				break;
			case 0x03:
				eeprom.BH_DriveCurrent = 3;
				break;
			}
			if ((short) (buffer[6] & BH_FAST_SLEW) == (short) BH_FAST_SLEW) {
				eeprom.BH_SlowSlew = true;
			} else {
				eeprom.BH_SlowSlew = false;
			}
			if ((short) (buffer[6] & BH_SCHMITT_INPUT) == (short) BH_SCHMITT_INPUT) {
				eeprom.BH_SchmittInput = true;
			} else {
				eeprom.BH_SchmittInput = false;
			}
			
			// Terminator Power Drive nibble in buffer[0x0B]
			short tprdrv =  (short) ((buffer[0x0B] & TPRDRV)>>3);
			if (tprdrv < 4)  // See if value is out of range
				eeprom.TPRDRV = tprdrv;
			else
				eeprom.TPRDRV = 0;
			
			int address = buffer[7]&0x00ff;				// Truncate to 8 bits from word                           // MFR
			if(mEepromType == 70)
			{
				// E.g. a stored low byte of 0x9A becomes 26 after subtracting 128, word index 13,
				// which is 0x0D, the type 70 string start.
				address -= 128;
				eeprom.Manufacturer = getStringDescriptor(address/2, buffer);
		   
				address = (buffer[8]&0x00ff) - 128;			// Truncate to 8 bits from word                                  // PROD
				eeprom.Product = getStringDescriptor(address/2, buffer);
			   
				address = (buffer[9]&0x00ff) - 128;			// Truncate to 8 bits from word                                 // SER
				eeprom.SerialNumber = getStringDescriptor(address/2, buffer);
			}
			else
			{
				// Here the low byte is halved directly; e.g. 0x9A gives word 77, which is 0x4D,
				// the default string start.
				eeprom.Manufacturer = getStringDescriptor(address/2, buffer);
		   
				address = (buffer[8]&0x00ff);			// Truncate to 8 bits from word                                  // PROD
				eeprom.Product = getStringDescriptor(address/2, buffer);
			   
				address = (buffer[9]&0x00ff);			// Truncate to 8 bits from word                                 // SER
				eeprom.SerialNumber = getStringDescriptor(address/2, buffer);
			}
			
		} catch(Exception e) {
			return null;
		}
		
		return eeprom;
	}
	
	@Override
	int getUserSize() {

		// user area size follows from the serial number string address and size in word 9
		int nSerWord = readWord((short) 9);
		// With the serial number disabled word 9 is zero, and the strings end with word 8's product.
		if (nSerWord == 0)
			nSerWord = readWord((short) 8);
		// E.g. word 9 = 0x12A0: 0xA0/2 + 0x12/2 + 1 = 80 + 9 + 1 = 90, so with mEepromSize 128 the
		// result is (128-2-90)*2 = 72 bytes.
		int nSerEnd = (nSerWord & 0x00ff) / 2 + ((nSerWord & 0xff00) >> 8) / 2 + 1;
	    return ((mEepromSize - 1 - 1 - nSerEnd)*2);
	}
	
	@Override
	int writeUserData(byte[] UAdata) {

		if (UAdata.length > getUserSize())
			return 0;

		// All words are read back first so the rewrite keeps every setting outside the user area.
		int[] buffer = new int[mEepromSize];  // EEPROM_Structure
	
		for(short i = 0; i<mEepromSize; i++){// read entire eeprom in words
			buffer[i] = readWord(i);
		}

		// The user area ends two words before mEepromSize; with 72 bytes in 128 words it covers
		// words 90-125, starting at the string end computed in getUserSize.
		short nAddr = (short) (mEepromSize - (getUserSize()/2) - 1 - 1);
		
		// Packed low byte first: {0x34, 0x12, 0x56} gives words 0x1234 and 0x0056; an odd count
		// leaves the last high byte 0.
		for (int i=0; i<UAdata.length; ) {
			int val = UAdata[i++] & 0x000000FF;
			if (i < UAdata.length)
				val |= (UAdata[i++] & 0x000000FF) << 8;
			buffer[nAddr++] = val;
		}

		if((buffer[1]==0) || (buffer[2]==0)) 
			return 0;
		// Returns the byte count written, or 0 for oversize data, zero ids or a failed write.
		if (programEeprom(buffer, mEepromSize - 1) == true)
			return UAdata.length;
		return 0;
	}

	@Override
	byte[] readUserData(int nUaSize) {
		
		byte[] UAdata = new byte[nUaSize];  // parameter size
		int wordData = 0;
		int msb = 0, lsb = 0;
		
		if (nUaSize==0 || nUaSize>getUserSize())
			return null;
		
		short nAddr = (short) (mEepromSize - (getUserSize()/2) - 1 - 1);
		// Each word yields two bytes, low byte first as writeUserData packs them. If an odd size is
		// requested, the last word's high byte is dropped.
		for (int i=0; i<UAdata.length; ) {
			// E.g. word 0x1234 fills UAdata[0] = 0x34 and UAdata[1] = 0x12.
			wordData = readWord(nAddr++);
			msb = (wordData & 0xff00) >> 8;
			if (++i < UAdata.length)
				UAdata[i] = (byte) msb;
			lsb = wordData & 0xff;
			UAdata[i-1] = (byte) lsb;
			i++;
		}
    	return UAdata;
	}
	
	/**
	 * super runs first; getEepromSize then receives word 12, where programEeprom stores
	 * mEepromType.
	 */
	FT_EE_4232HPQ_Ctrl(FT_Device ftDev) throws D2xxManager.D2xxException{
		super(ftDev);
		getEepromSize(EEPROM_SIZE_LOCATION);
	}
}
