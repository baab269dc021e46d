package com.ftdi.j2xx;

/**
 * Reads and writes the EEPROM word image for the two-channel device. Every word index used below
 * is valid only when mEepromSize is larger than 12.
 */
class FT_EE_2233HPQ_Ctrl extends FT_EE_Ctrl
{
	private static final byte EEPROM_SIZE_LOCATION = 12;
	private static final int A_UART_RS232 = 0x00;
	private static final int A_245_FIFO = 0x01;
	private static final int A_245_FIFO_TARGET = 0x02;
	private static final int A_FAST_SERIAL = 0x04;
	private static final int A_LOAD_VCP_DRIVER = 0x08;

	private static final int INVERT_TXD = 0x0100;
	private static final int INVERT_RXD = 0x0200;
	private static final int INVERT_RTS = 0x0400;
	private static final int INVERT_CTS = 0x0800;
	private static final int INVERT_DTR = 0x1000;
	private static final int INVERT_DSR = 0x2000;
	private static final int INVERT_DCD = 0x4000;
	private static final int INVERT_RI = 0x8000;

	private static final int AL_DRIVE_CURRENT = 0x03;
	private static final int AL_FAST_SLEW = 0x04;
	private static final int AL_SCHMITT_INPUT = 0x08;
	private static final int AH_DRIVE_CURRENT = 0x30;
	private static final int AH_FAST_SLEW = 0x40;
	private static final int AH_SCHMITT_INPUT = 0x80;
	private static final int BL_DRIVE_CURRENT = 0x0300;
	private static final int BL_FAST_SLEW = 0x0400;
	private static final int BL_SCHMITT_INPUT = 0x0800;
	private static final int BH_DRIVE_CURRENT = 0x3000;
	private static final int BH_FAST_SLEW = 0x4000;
	private static final int BH_SCHMITT_INPUT = 0x8000;
	private static final int TPRDRV = 0x18;

	private static final String DEFAULT_PID    = "6040";	

	
	/**
	 * The EEPROM size is read from word 12 here, so mEepromSize is set before any other method
	 * sizes its arrays from it.
	 */
	FT_EE_2233HPQ_Ctrl(FT_Device ftDev) throws D2xxManager.D2xxException
	{
		super(ftDev);
		
		//Read the EEPROM size
		getEepromSize(EEPROM_SIZE_LOCATION);			

	}
	
	/**
	 * Returns 1 when the object is not exactly FT_EEPROM_2233HPQ (subclasses are rejected too),
	 * when the write fails or when building the image throws. Returns 2 when the vendor or product
	 * id is zero, and 0 otherwise. The image starts all zero, so only bits set below reach the
	 * device.
	 */
	@Override
	short programEeprom(FT_EEPROM eep) 
	{
		int[] eeprom = new int[mEepromSize];
		int numBytes;
		
		
		//Validate EEPROM class
		if(eep.getClass() != FT_EEPROM_2233HPQ.class)
			return 1;
		
		//Cast the eeprom to FT_EEPROM_2233HPQ
		FT_EEPROM_2233HPQ eep_2233HPQ = (FT_EEPROM_2233HPQ)eep;

		try
		{			
			//Load the options			
			if(!eep_2233HPQ.A_UART)
			{
				// UART leaves the mode bits at zero. FIFO wins over FIFO target, and any other
				// non-UART choice becomes fast serial.
				if(eep_2233HPQ.A_FIFO) //FIFO
					eeprom[0] |= A_245_FIFO;
				else if(eep_2233HPQ.A_FIFOTarget) //FIFO Target
					eeprom[0] |= A_245_FIFO_TARGET;
				else //Fast Serial
					eeprom[0] |= A_FAST_SERIAL;				
			}
				
			if(eep_2233HPQ.A_LoadVCP)
				eeprom[0] |= A_LOAD_VCP_DRIVER;
			
			//Enable the bits for channel B
			if(!eep_2233HPQ.B_UART)
			{
				// Channel B uses the same codes moved into the high byte. For example, FIFO target
				// gives 0x02 << 8 = 0x0200.
				if(eep_2233HPQ.B_FIFO) //FIFO
					eeprom[0] |= (A_245_FIFO << 8);
				else if(eep_2233HPQ.B_FIFOTarget) //FIFO Target
					eeprom[0] |= (A_245_FIFO_TARGET << 8);
				else //Fast Serial
					eeprom[0] |= (A_FAST_SERIAL << 8);				
			}
		
			if(eep_2233HPQ.B_LoadVCP)
				eeprom[0] |= (A_LOAD_VCP_DRIVER << 8);
				
			//Enable the bits for the power save feature
			if(eep_2233HPQ.PowerSaveEnable)
				eeprom[0] |= (1<<15); 
			
			//Populate the Vendor ID and Product ID
			eeprom[1]  = eep_2233HPQ.VendorId;
			eeprom[2]  = eep_2233HPQ.ProductId;
								
			//Program the power parameters
			eeprom[3] = 0x0700;
			
			//setup the USB configuration (Position 5)
			eeprom[4] = setUSBConfig(eep);
			
			//setup the device control
			eeprom[5] = setDeviceControl(eep);

			//Set the drive current
			eeprom[6] = 0x0000;
			// A drive current of -1 means unset and is written as 0. The value occupies bits 0-1.
			eeprom[6] |= (short)(eep_2233HPQ.AL_DriveCurrent != -1 ?eep_2233HPQ.AL_DriveCurrent:0);
			
			// The SlowSlew flag sets the FAST_SLEW bit, and readEeprom maps that bit back to
			// SlowSlew, so a write followed by a read keeps the flag.
			if(eep_2233HPQ.AL_SlowSlew)
				eeprom[6] |=  AL_FAST_SLEW;
			
			if(eep_2233HPQ.AL_SchmittInput)
				eeprom[6] |= AL_SCHMITT_INPUT;
			
			// The AH drive current goes in bits 4-5. For example, 2 << 4 = 0x20.
			eeprom[6] |= (short)((short)(eep_2233HPQ.AH_DriveCurrent != -1 ?eep_2233HPQ.AH_DriveCurrent:0) << 4);
				
			if(eep_2233HPQ.AH_SlowSlew)
				eeprom[6] |=  AH_FAST_SLEW;
				
			if(eep_2233HPQ.AH_SchmittInput)
				eeprom[6] |= AH_SCHMITT_INPUT;				
				
			// The BL drive current goes in bits 8-9. For example, 3 << 8 = 0x0300.
			eeprom[6] |= (short)((short)(eep_2233HPQ.BL_DriveCurrent != -1 ?eep_2233HPQ.BL_DriveCurrent:0) << 8);
					
			if(eep_2233HPQ.BL_SlowSlew)
				eeprom[6] |=  BL_FAST_SLEW;
					
			if(eep_2233HPQ.BL_SchmittInput)
				eeprom[6] |= BL_SCHMITT_INPUT;
			
			eeprom[6] |= (short)((short)(eep_2233HPQ.BH_DriveCurrent != -1 ?eep_2233HPQ.BH_DriveCurrent:0) << 12);
						
			if(eep_2233HPQ.BH_SlowSlew)
				eeprom[6] |=  BH_FAST_SLEW;
						
			if(eep_2233HPQ.BH_SchmittInput)
				eeprom[6] |= BH_SCHMITT_INPUT;				
			
			// Strings are packed from this offset. setStringDescriptor returns the next free
			// location, which the next call starts from.
			int offset = 0x4D;
			
			boolean hasSerialStartPos = false;
			//EEPROM type 0x46 keeps the string descriptors at a different offset
			if(mEepromType==0x46)
			{
				offset = 13;
				hasSerialStartPos = true;
			}
			int location = 0;
			
			//Program the Manufacturer name
			location = setStringDescriptor(eep_2233HPQ.Manufacturer, eeprom, offset, 7, hasSerialStartPos);			
						
			//Program the Product Description
			location = setStringDescriptor(eep_2233HPQ.Product, eeprom, location, 8, hasSerialStartPos);

			// When the serial number is disabled, word 9 stays zero.
			if(eep_2233HPQ.SerNumEnable == true)
				location = setStringDescriptor(eep_2233HPQ.SerialNumber, eeprom, location, 9, hasSerialStartPos);
			
			//Set the TPRDRV bits
			switch(eep_2233HPQ.TPRDRV){
			// TPRDRV sits in bits 3-4. For example, 2 << 3 = 0x10. Values outside 0-3 are written
			// as 0.
			case 0:
				eeprom[11] = 0;
				break;
			case 1:
				eeprom[11] = 1<<3;
				break;
			case 2:
				eeprom[11] = 2<<3;
				break;
			case 3:
				eeprom[11] = 3<<3;
				break;
			default:
				eeprom[11] = 0;
				break;
			}

			//Store the EEPROM type
			eeprom[12] = mEepromType;

			//Write the EEPROM locations
			if(eeprom[1] == 0 || eeprom[2] == 0)
				return 2;
								
			
			
			//Calculate number of bytes to be programmed to EEPROM
			numBytes = mEepromSize-1;
						
			//Program the device
			boolean res = programEeprom(eeprom, numBytes);
			
			if(!res){
				return 1;
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			return 1;
		}
		
		return 0;
	}

	/**
	 * A blank EEPROM yields a default object. Any exception while reading yields null.
	 */
	@Override
	FT_EEPROM readEeprom() 
	{
		FT_EEPROM_2233HPQ eeprom_2233HPQ = new FT_EEPROM_2233HPQ();
		int[] eeprom = new int[mEepromSize];
		
		if(mEepromBlank)
			return eeprom_2233HPQ;
		
		try{
			//Read all the words
			for(short i=0; i<mEepromSize;i++)
				eeprom[i] = readWord(i);	
			
			//Determine the interface of channel A
			switch ((short)(eeprom[0]&0x07))
			{
				// The mode comes from the low three bits. Combinations other than 0, 1, 2 and 4
				// are reported as UART.
				case 0:
					eeprom_2233HPQ.A_UART = true;
					break;
				case 1:
					eeprom_2233HPQ.A_FIFO = true;
					break;
				case 2:
					eeprom_2233HPQ.A_FIFOTarget = true;
					break;
				case 4:
					eeprom_2233HPQ.A_FastSerial = true;
					break;			
				default:
					eeprom_2233HPQ.A_UART = true;
					break;		
			}
			
			// Bit 3 selects VCP. Otherwise D2XX is reported, so exactly one of the two flags is
			// true.
			if((short)((eeprom[0]&(A_LOAD_VCP_DRIVER))>>3) == 1)
			{
				eeprom_2233HPQ.A_LoadVCP = true;
				eeprom_2233HPQ.A_LoadD2XX = false;
			}else
			{
				eeprom_2233HPQ.A_LoadVCP = false;
				eeprom_2233HPQ.A_LoadD2XX = true;
			}
					
			//Determine the interface of channel B
			switch ((short)((eeprom[0]&0x700)>>8))
			{
				// Channel B mode is bits 8-10, shifted down to compare with the same codes as
				// channel A.
				case 0:
					eeprom_2233HPQ.B_UART = true;
					break;
				case 1:
					eeprom_2233HPQ.B_FIFO = true;
					break;
				case 2:
					eeprom_2233HPQ.B_FIFOTarget = true;
					break;
				case 4:
					eeprom_2233HPQ.B_FastSerial = true;
					break;
				default:
					eeprom_2233HPQ.B_UART = true;
					break;
			}
			
			// Bit 11 is channel B's VCP bit (0x08 << 8).
			if((short)((eeprom[0]&(A_LOAD_VCP_DRIVER<<8))>>11) == 1)
			{
				eeprom_2233HPQ.B_LoadVCP = true;
				eeprom_2233HPQ.B_LoadD2XX = false;
			}else
			{
				eeprom_2233HPQ.B_LoadVCP = false;
				eeprom_2233HPQ.B_LoadD2XX = true;
			}				
						
			if((short)((eeprom[0]&(1<<15))>>15) == 1)
				eeprom_2233HPQ.PowerSaveEnable = true;
			else
				eeprom_2233HPQ.PowerSaveEnable = false;
			
			//Store the vendor and product ids
			eeprom_2233HPQ.VendorId = (short)eeprom[1];
			eeprom_2233HPQ.ProductId = (short)eeprom[2];
			
			//Get the USB configuration (Location 04)
			getUSBConfig(eeprom_2233HPQ, eeprom[4]);
			
			//Get Device Control (Location 05)
			getDeviceControl(eeprom_2233HPQ, eeprom[5]);
			
			//Get drive settings for channel A nibble LSB 
			switch (((short)eeprom[6]&AL_DRIVE_CURRENT))
			{
				case 0:
					eeprom_2233HPQ.AL_DriveCurrent = 0;
					break;
				case 1:
					eeprom_2233HPQ.AL_DriveCurrent = 1;
					break;
				case 2:
					eeprom_2233HPQ.AL_DriveCurrent = 2;
					break;
				case 3:
					eeprom_2233HPQ.AL_DriveCurrent = 3;
					break;
				default:					
					break;
			}
			
			if((((short)eeprom[6])&AL_FAST_SLEW) == AL_FAST_SLEW)
				eeprom_2233HPQ.AL_SlowSlew = true;
			else
				eeprom_2233HPQ.AL_SlowSlew = false;
			
			if((((short)eeprom[6])&AL_SCHMITT_INPUT) == AL_SCHMITT_INPUT)
				eeprom_2233HPQ.AL_SchmittInput = true;
			else
				eeprom_2233HPQ.AL_SchmittInput = false;
			
			//Get drive settings for channel A nibble MSB

			switch (((short)eeprom[6] & AH_DRIVE_CURRENT) >> 4)
			{
				case 0:
					eeprom_2233HPQ.AH_DriveCurrent = 0;
					break;
				case 1:
					eeprom_2233HPQ.AH_DriveCurrent = 1;
					break;
				case 2:
					eeprom_2233HPQ.AH_DriveCurrent = 2;
					break;
				case 3:
					eeprom_2233HPQ.AH_DriveCurrent = 3;
					break;
				default:					
					break;
			}

			if(((short)eeprom[6] & AH_FAST_SLEW) == AH_FAST_SLEW)
				eeprom_2233HPQ.AH_SlowSlew = true;

			else
				eeprom_2233HPQ.AH_SlowSlew = false;
			
			if(((short)eeprom[6] & AH_SCHMITT_INPUT) == AH_SCHMITT_INPUT)
				eeprom_2233HPQ.AH_SchmittInput = true;
			
			else
				eeprom_2233HPQ.AH_SchmittInput = false;
			
			//Get drive settings for channel B nibble LSB

			switch ((short)(eeprom[6] & BL_DRIVE_CURRENT) >> 8)
			{
				case 0:
					eeprom_2233HPQ.BL_DriveCurrent = 0;
					break;
				case 1:
					eeprom_2233HPQ.BL_DriveCurrent = 1;
					break;
				case 2:
					eeprom_2233HPQ.BL_DriveCurrent = 2;
					break;
				case 3:
					eeprom_2233HPQ.BL_DriveCurrent = 3;
					break;
				default:					
					break;
			}

			if((eeprom[6]&BL_FAST_SLEW)==BL_FAST_SLEW)
				eeprom_2233HPQ.BL_SlowSlew = true;
			else
				eeprom_2233HPQ.BL_SlowSlew = false;
			
			if((eeprom[6]&BL_SCHMITT_INPUT)==BL_SCHMITT_INPUT)
				eeprom_2233HPQ.BL_SchmittInput = true;
			else
				eeprom_2233HPQ.BL_SchmittInput = false;
			
			//Get drive settings for channel B nibble MSB
			switch ((short)(eeprom[6]&BH_DRIVE_CURRENT)>>12)
			{			
				case 0:
					eeprom_2233HPQ.BH_DriveCurrent = 0;
					break;
				case 1:
					eeprom_2233HPQ.BH_DriveCurrent = 1;
					break;
				case 2:
					eeprom_2233HPQ.BH_DriveCurrent = 2;
					break;
				case 3:
					eeprom_2233HPQ.BH_DriveCurrent = 3;
					break;
				default:					
					break;
			}

			if((eeprom[6]&BH_FAST_SLEW)==BH_FAST_SLEW)
				eeprom_2233HPQ.BH_SlowSlew = true;
			else
				eeprom_2233HPQ.BH_SlowSlew = false;
			
			if((eeprom[6]&BH_SCHMITT_INPUT)==BH_SCHMITT_INPUT)
				eeprom_2233HPQ.BH_SchmittInput = true;
			else
				eeprom_2233HPQ.BH_SchmittInput = false;

			//Get TPRDRV
			eeprom_2233HPQ.TPRDRV = (short)((eeprom[11]&TPRDRV)>>3);
			if (eeprom_2233HPQ.TPRDRV>3) {
				eeprom_2233HPQ.TPRDRV = 0;
			}
			
			
			int Location;			
			int temp;
			
			// EEPROM type 0x46 stores the string locations with 0x80 added
			Location = eeprom[7]&0xff;
			
			// For type 0x46 the stored byte address carries 0x80. For example, 0x9A gives (154 -
			// 128) / 2 = word 13. For other types the byte address is simply halved: 0x9A / 2 =
			// word 77 (0x4D).
			if(mEepromType==0x46)
			{
				temp = ((int)(Location - 128))/2;
				eeprom_2233HPQ.Manufacturer = getStringDescriptor(temp, eeprom);
	
				Location = eeprom[8]&0xff;
				temp = ((int)(Location-128))/2;
				eeprom_2233HPQ.Product = getStringDescriptor(temp, eeprom);
	
				Location = eeprom[9]&0xff;
				temp = ((int)(Location-128))/2;
				eeprom_2233HPQ.SerialNumber = getStringDescriptor(temp, eeprom);
			}
			else
			{
				//Get the Manufacturer data
				temp = ((int)Location)/2;
				eeprom_2233HPQ.Manufacturer = getStringDescriptor(temp, eeprom);
	
				//Get the Product data
				Location = eeprom[8]&0xff;
				temp = ((int)(Location))/2;
				eeprom_2233HPQ.Product = getStringDescriptor(temp, eeprom);

				//Get the SerialNumber data
				Location = eeprom[9]&0xff;
				temp = ((int)(Location))/2;
				eeprom_2233HPQ.SerialNumber = getStringDescriptor(temp, eeprom);
			}
		}catch(Exception e)
		{
			return null;
		}
		
		return eeprom_2233HPQ;
	}

	/**
	 * Returns the user area size in bytes. It takes the words from 0 through the end of the serial
	 * string (low byte / 2 + high byte / 2 + 1) plus two more words, and subtracts them from the
	 * size. Example: size 128, word 9 = 0x129C gives 78 + 9 + 1 = 88, then (126 - 88) * 2 = 76
	 * bytes.
	 */
	@Override
	int getUserSize() {
		int[] tempWord = new int[1];			
		
		int locationSerialNumber = 0;
		int size = 0;

		//Read the serial number descriptor word
		tempWord[0] = readWord((short)9);
		// With the serial number disabled word 9 is zero, and the strings end with word 8's product.
		if(tempWord[0] == 0)
			tempWord[0] = readWord((short)8);
		
		locationSerialNumber = ((int)tempWord[0]);
		
		//Count the words used to store strings
		size = ((locationSerialNumber & 0xFF)/2) + (((locationSerialNumber & 0xFF00) >> 8)/2) + 1;
		
		//Check the size of the EEPROM
		return ((((int)mEepromSize - 1) - 1)-size)*2;
	}

	/**
	 * Returns data.length on success. Returns 0 when data is too large, the vendor or product id
	 * read back is zero, or the write fails. The whole image is read, patched and rewritten.
	 */
	@Override
	int writeUserData(byte[] data) {
		int[] temp;
		int userAreaOffset = 0;
		
		//Check the size of the data to be written
		int userSize = getUserSize();
		
		if(data.length > userSize)
			return 0;
		
		//Read the EEPROM
		temp = new int[mEepromSize];
		for(short i = 0; i<mEepromSize; i++)
			temp[i] = readWord(i);
		
		//Start of the user area
		userAreaOffset = (short)(mEepromSize - getUserSize()/2 - 1 - 1);
		
		//Copy data, the first byte of each pair goes to the low half of the word
		for(int i=0,j=0; i < data.length;j++){
			// Bytes are packed two per word. An odd final byte gets a zero high half.
			if((i+1) < data.length)
				temp[userAreaOffset+j] = ((data[i+1]<<8) & 0xff00) | (data[i] & 0xff);
			else
				temp[userAreaOffset+j] = ((0)<<8) | (data[i] & 0xff);
			i = i + 2;
		}
		
		//Vendor and product id must be set
		if(temp[1] == 0 || temp[2] == 0)
			return 0;
			
		int numBytes = (mEepromSize -1);
				
		//Program the device
		boolean res = programEeprom(temp, numBytes);
		
		if(!res){
			return 0;
		}
		
		return data.length;
	}

	/**
	 * Returns null when size is 0 or larger than the user area. Otherwise returns exactly size
	 * bytes.
	 */
	@Override
	byte[] readUserData(int size) {
		byte[] userData;

		userData = new byte[size];
		
		if(size == 0)
			return null;
		
		//Check the size of the data to read
		int readSize = getUserSize();
					
		if(readSize < size)
			return null;
		
		//Start of the user area
		int userAreaOffset = (short)(mEepromSize - getUserSize()/2 - 1 - 1);
		
		// Each word yields two bytes, low half first, as writeUserData packs them. For an odd size,
		// the high half of the last word is dropped.
		for(int i=0; 2*i < size ;i++){
			int value = readWord((short)(userAreaOffset+i));
			int lsb;
			int msb;
			
			lsb = value & 0xff;
			
			msb = (value & 0xff00) >> 8;
			
			userData[2*i] = (byte)lsb;
			
			if((2*i+1) < userData.length)
				userData[2*i+1] = (byte)msb;
		}
		
		return userData;
	}
}
