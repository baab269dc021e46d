/*
 * Translates between an FT_EEPROM_233HPQ object and the word image of the device EEPROM in both
 * directions, and manages a user byte area near the end of that image. programEeprom packs the
 * object's mode flags, ids, port pin settings, strings and CBus nibbles into an array of
 * mEepromSize words and hands it to the inherited word-array programEeprom. readEeprom reads every
 * word with readWord and unpacks the same fields. getUserSize derives the user area from the last
 * string descriptor word, and writeUserData and readUserData place the area from that value, so
 * they follow the strings' layout.
 */
package com.ftdi.j2xx;

class FT_EE_233HPQ_Ctrl extends FT_EE_Ctrl {

	private static final int BL_FAST_SLEW = 0x0400;
	private static final int AL_FAST_SLEW = 0x0004;
	private static final int BL_SCHMITT_INPUT = 0x0800;
	private static final int AL_SCHMITT_INPUT = 0x0008;
	private static final int BL_DRIVE_CURRENT = 0x0300;
	private static final int AL_DRIVE_CURRENT = 0x0003;
	
	private static final byte EEPROM_SIZE_LOCATION = 15;
	private static final String DEFAULT_PID = "6044";
	private static FT_Device ft_device;
	
	
	@Override
	short programEeprom(FT_EEPROM customData) {
		
		int[] buffer = new int[mEepromSize];  // EEPROM_Structure
		
		// Only an exact class match is accepted; any other FT_EEPROM, including a subclass of
		// FT_EEPROM_233HPQ, returns 1.
		if(!(customData.getClass() == FT_EEPROM_233HPQ.class))
    		return 1;		
		
		FT_EEPROM_233HPQ ftDataVar = (FT_EEPROM_233HPQ) customData;

		
		try{
    		// At most one of the three mode bits is set, by priority FIFO, then FIFOTarget, then
    		// FastSerial. FT1248 is ORed separately, so FIFO plus FT1248 gives 0x9, which
    		// readEeprom's switch sends to its default UART case.
    		if (ftDataVar.FIFO)
    			buffer[0] |= 0x0001;
    		else if (ftDataVar.FIFOTarget)
    			buffer[0] |= 0x0002;
    		else if (ftDataVar.FastSerial)
    			buffer[0] |= 0x0004;
			
			if (ftDataVar.FT1248)
				buffer[0] |= 0x0008;
			
			if (ftDataVar.LoadVCP)
				buffer[0] |= 0x0010;
    		
			if (ftDataVar.FT1248ClockPolarity)
				buffer[0] |= 0x0100;

			if (ftDataVar.FT1248LSB)
				buffer[0] |= 0x0200;
			
			if (ftDataVar.FT1248FlowControl)
				buffer[0] |= 0x0400;
    		
			if (ftDataVar.PowerSaveEnable)
				buffer[0] |= 0x8000;
			
			buffer[1] = ftDataVar.VendorId;
			buffer[2] = ftDataVar.ProductId;
			buffer[3] = 0x0900;
			buffer[4] = setUSBConfig(customData);
			buffer[5] = setDeviceControl(customData);
			
			// A drive current of -1 is stored as 0. AL occupies the low byte of word 6 (current in
			// bits 0-1, flags 0x0004 and 0x0008) and BL the same positions shifted by 8; e.g. AL 2
			// and BL 1 with no flags give 0x0102.
			int temp = (short) ftDataVar.AL_DriveCurrent;
			if (temp==-1)temp = 0;
			buffer[6] |= temp;
			if (ftDataVar.AL_SlowSlew) buffer[6] |= AL_FAST_SLEW;
			if (ftDataVar.AL_SchmittInput) buffer[6] |= AL_SCHMITT_INPUT;
			temp = (short) ftDataVar.BL_DriveCurrent;
			if (temp==-1)temp = 0;
			buffer[6] |= (short) (temp << 8);
			if (ftDataVar.BL_SlowSlew) buffer[6] |= BL_FAST_SLEW;
			if (ftDataVar.BL_SchmittInput) buffer[6] |= BL_SCHMITT_INPUT;
			
			// Each setStringDescriptor call returns the address for the next string, so the order
			// manufacturer, product, serial fixes the layout; with SerNumEnable false word 9 is
			// not set here, which getUserSize checks for.
			int strStartAddr = 0x50;

			strStartAddr = setStringDescriptor(ftDataVar.Manufacturer, buffer, strStartAddr, 7, false);
			strStartAddr = setStringDescriptor(ftDataVar.Product, buffer, strStartAddr, 8, false);
			if (ftDataVar.SerNumEnable)
				strStartAddr = setStringDescriptor(ftDataVar.SerialNumber, buffer, strStartAddr, 9, false);
			
			buffer[10] = 0x0000;
			buffer[11] = 0x0000;
			buffer[12] = 0x0000;
			// Each CBus setting takes one nibble, four per word for CBus0-7 and two in word 14;
			// e.g. CBus0 = 3 and CBus1 = 5 put 0x53 in the low byte of word 12.
			buffer[12] = (ftDataVar.CBus0 | (ftDataVar.CBus1<<4) | (ftDataVar.CBus2<<8) | (ftDataVar.CBus3<<12));
			buffer[13] = 0x0000;
			buffer[13] = (ftDataVar.CBus4 | (ftDataVar.CBus5<<4) | (ftDataVar.CBus6<<8) | (ftDataVar.CBus7<<12));
			buffer[14] = 0x0000;
			buffer[14] = (ftDataVar.CBus8 | (ftDataVar.CBus9<<4));
			// Word 15 is also the location the constructor passes to getEepromSize.
			buffer[15] = mEepromType;
			buffer[69] = 0x48;

			// Type 70 returns 1 after the buffer is built and before anything is written.
			if(mEepromType == 70)
				return 1;
			
			// Return codes: 0 written; 1 wrong type, type 70, failed write or exception; 2 zero
			// vendor or product id.
			if((buffer[1]==0) || (buffer[2]==0)) 
				return 2;   // invalid vendor or product id

			if (programEeprom(buffer, mEepromSize - 1) == true)
				return 0;
			else
				return 1;
			
		}catch(Exception e){
			e.printStackTrace();
			return 1;
		}
	}
	
	@Override
	FT_EEPROM readEeprom() {
		
		FT_EEPROM_233HPQ eeprom = new FT_EEPROM_233HPQ();
		int[] buffer = new int[mEepromSize];  // EEPROM_Structure
		
		// A blank EEPROM yields a new object with its defaults; null comes only from an exception
		// while reading or decoding.
		if(mEepromBlank)
			return eeprom;  // blank eeprom, don't read it.
		
		try{
			
			for(short i = 0; i<mEepromSize; i++) {// read entire eeprom in words
				buffer[i] = readWord(i);
			}
	    	
			eeprom.UART = false;
			// Only the exact values 1, 2, 4 and 8 select a mode; 0 and any combination, such as
			// 0x9, leave UART true.
			switch (buffer[0] & 0x000F) {
				case 0x00:
					eeprom.UART = true;
					break;
				case 0x01:
					eeprom.FIFO = true;
					break;
				case 0x02:
					eeprom.FIFOTarget = true;
					break;
				case 0x04:
					eeprom.FastSerial=true;
					break;
				case 0x08:
					eeprom.FT1248 = true;
					break;
				default:
					eeprom.UART = true;
					break;
			}
			
			if ((buffer[0] & 0x0010)>0) { 
				eeprom.LoadVCP = true;
				eeprom.LoadD2XX = false;
			} else { 
				eeprom.LoadVCP = false;
				eeprom.LoadD2XX = true;
			}

			if ((buffer[0] & 0x0100)>0) {
				eeprom.FT1248ClockPolarity = true;
			} else {
				eeprom.FT1248ClockPolarity = false;
			}

			if ((buffer[0] & 0x0200)>0) {
				eeprom.FT1248LSB = true;
			} else {
				eeprom.FT1248LSB = false;
			}

			if ((buffer[0] & 0x0400)>0) {
				eeprom.FT1248FlowControl = true;
			} else {
				eeprom.FT1248FlowControl = false;
			}

			if ((buffer[0] & 0x8000)>0) {
				eeprom.PowerSaveEnable = true;
			}
			
			eeprom.VendorId = (short) buffer[1];
			eeprom.ProductId = (short) buffer[2];
				
			getUSBConfig(eeprom, buffer[4]);
    		getDeviceControl(eeprom, buffer[5]);
			
			// The two-bit mask leaves four possible values and each has a case, so AL_DriveCurrent
			// is always assigned; BL is decoded the same way from bits 8-9.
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
			if ((buffer[6] & AL_FAST_SLEW)>0) {
				eeprom.AL_SlowSlew = true;
			} else {
				eeprom.AL_SlowSlew = false;
			}
			if ((buffer[6] & AL_SCHMITT_INPUT)>0) {
				eeprom.AL_SchmittInput = true;
			} else {
				eeprom.AL_SchmittInput = false;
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
			if ((buffer[6] & BL_FAST_SLEW)>0) {
				eeprom.BL_SlowSlew = true;
			} else {
				eeprom.BL_SlowSlew = false;
			}
			if ((buffer[6] & BL_SCHMITT_INPUT)>0) {
				eeprom.BL_SchmittInput = true;
			} else {
				eeprom.BL_SchmittInput = false;
			}

			eeprom.CBus0 = (byte) ((buffer[12] >> 0) & 0x000F);
			eeprom.CBus1 = (byte) ((buffer[12] >> 4) & 0x000F);
			eeprom.CBus2 = (byte) ((buffer[12] >> 8) & 0x000F);
			eeprom.CBus3 = (byte) ((buffer[12] >> 12) & 0x000F);
			eeprom.CBus4 = (byte) ((buffer[13] >> 0) & 0x000F);
			eeprom.CBus5 = (byte) ((buffer[13] >> 4) & 0x000F);
			eeprom.CBus6 = (byte) ((buffer[13] >> 8) & 0x000F);
			eeprom.CBus7 = (byte) ((buffer[13] >> 12) & 0x000F);
			eeprom.CBus8 = (byte) ((buffer[14] >> 0) & 0x000F);
			eeprom.CBus9 = (byte) ((buffer[14] >> 4) & 0x000F);

			// The low byte of words 7-9 is a byte address, halved to the word index
			// getStringDescriptor takes; e.g. 0xA0 gives word 80.
			int wordIndex = (buffer[7] & 0x00ff)/2;				// Truncate to 8 bits
			eeprom.Manufacturer = getStringDescriptor(wordIndex, buffer); // manufacture string

			wordIndex = (buffer[8] & 0x00ff)/2;				// Truncate to 8 bits
			eeprom.Product = getStringDescriptor(wordIndex, buffer);	// product string

			wordIndex = (buffer[9] & 0x00ff)/2;				// Truncate to 8 bits
			eeprom.SerialNumber = getStringDescriptor(wordIndex, buffer);
			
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
		// E.g. word 9 = 0x12A0 and mEepromSize 128: address 0xA0/2+1 = 81, size 0x12/2+1 = 10, so
		// the result is (128-81-1-10)*2 = 72 bytes.
		int nSerAddr = (nSerWord & 0x00ff) / 2 + 1;
		int nSerSize = ((nSerWord & 0xff00) >> 8) / 2 + 1;
	    return ((mEepromSize - nSerAddr - 1 - nSerSize)*2);
	}
	
	@Override
	int writeUserData(byte[] UAdata) {

		// All words are read back first so the rewrite keeps every setting outside the user area.
		if (UAdata.length > getUserSize())
			return 0;

		int[] buffer = new int[mEepromSize];  // EEPROM_Structure
	
		for(short i = 0; i<mEepromSize; i++){// read entire eeprom in words
			buffer[i] = readWord(i);
		}

		// The user area ends two words before mEepromSize; with 72 user bytes in 128 words it
		// spans words 90-125.
		short nAddr = (short) (mEepromSize - (getUserSize()/2) - 1 - 1);
		
		// Bytes are packed low byte first, two per word; {0x34, 0x12, 0x56} becomes 0x1234 and
		// 0x0056.
		for (int i=0; i<UAdata.length; ) {
			int val = UAdata[i++] & 0x000000FF;
			if (i < UAdata.length)
				val |= (UAdata[i++] & 0x000000FF) << 8;
			buffer[nAddr++] = val;
		}

		// Returns the byte count on success, and 0 for oversize data, zero ids or a failed write.
		if((buffer[1]==0) || (buffer[2]==0)) 
			return 0;
		if (programEeprom(buffer, mEepromSize - 1) == true)
			return UAdata.length;
		return 0;
	}

	@Override
	byte[] readUserData(int nUaSize) {
		
		byte[] UAdata = new byte[nUaSize];  // parameter size
		
		if (nUaSize==0 || nUaSize>getUserSize())
			return null;
		
		short nAddr = (short) (mEepromSize - (getUserSize()/2) - 1 - 1);
		// Each word yields two bytes, low byte first as writeUserData packs them. If an odd size is
		// requested, the last word's high byte is dropped.
		for (int i=0,msb=0,lsb=0; i<UAdata.length; ) {
			// E.g. word 0x1234 fills UAdata[0] = 0x34 and UAdata[1] = 0x12.
			int wordData = readWord(nAddr++);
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
	 * super runs first; getEepromSize then gets word 15, the word programEeprom fills with
	 * mEepromType.
	 */
	FT_EE_233HPQ_Ctrl(FT_Device ftDev) throws D2xxManager.D2xxException{
		super(ftDev);
		getEepromSize(EEPROM_SIZE_LOCATION);
	}
}
