package com.ftdi.j2xx;

/**
 * Reads and writes the EEPROM word image for the single-channel device with CBUS pins. The size is
 * read from word 15.
 */
class FT_EE_232HPQ_Ctrl extends FT_EE_Ctrl
{
	private static final byte EEPROM_SIZE_LOCATION = 15;
	private static final String DEFAULT_PID = "6045";	
	private static FT_Device ft_device;


	private static final int AL_DRIVE_CURRENT = 0x03;
	private static final int AL_FAST_SLEW = 0x04;
	private static final int AL_SCHMITT_INPUT = 0x08;
	private static final int BL_DRIVE_CURRENT = 0x0300;
	private static final int BL_FAST_SLEW = 0x0400;
	private static final int BL_SCHMITT_INPUT = 0x0800;
	
	FT_EE_232HPQ_Ctrl(FT_Device ftDev) throws D2xxManager.D2xxException
	{		
		super(ftDev);

		//Read the EEPROM size
		getEepromSize(EEPROM_SIZE_LOCATION);
	}
	
	/**
	 * Return codes match the two-channel control: 1 for the wrong class, the type 0x46 image, a
	 * failed write or an exception, 2 for a zero vendor or product id, and 0 otherwise.
	 */
	@Override
	short programEeprom(FT_EEPROM eep) 
	{
		int[] eeprom = new int[mEepromSize];
		int numBytes;
		

		//Validate EEPROM class
		if(eep.getClass() != FT_EEPROM_232HPQ.class)
			return 1;
		
		//Cast the eeprom to FT_EEPROM_232HPQ
		FT_EEPROM_232HPQ eep_232HPQ = (FT_EEPROM_232HPQ)eep;
		 
		try
		{			
			//Load the options
			if(eep_232HPQ.FIFO) //FIFO
				eeprom[0] |= 0x01;
			else if(eep_232HPQ.FIFOTarget) //FIFO Target
				eeprom[0] |= 0x02;
			else if(eep_232HPQ.FastSerial) //Fast Serial
				eeprom[0] |= 0x04;
			
			if(eep_232HPQ.FT1248) //FT1248 Interface
				eeprom[0] |= 0x08;
						
			if(eep_232HPQ.LoadVCP) 
				eeprom[0] |= (1<<4);
			
			if(eep_232HPQ.FT1248ClockPolarity) 
				eeprom[0] |= (1<<8);
			
			if(eep_232HPQ.FT1248LSB) 
				eeprom[0] |= (1<<9);
			
			if(eep_232HPQ.FT1248FlowControl) 
				eeprom[0] |= (1<<10);
							
			if(eep_232HPQ.PowerSaveEnable)
				eeprom[0] |= (1<<15); 
			
			//Populate the Vendor ID and Product ID
			eeprom[1]  = eep_232HPQ.VendorId;
			eeprom[2]  = eep_232HPQ.ProductId;
			
			//Program the power parameters
			eeprom[3] = 0x0900;			
			
			//setup the USB configuration (Position 5)
			eeprom[4] = setUSBConfig(eep);
			
			//setup the device control
			eeprom[5] = setDeviceControl(eep);
			
			// Drive current -1 is written as 0. AL uses bits 0-3 and BL uses bits 8-11, with the
			// same SlowSlew-to-FAST_SLEW mapping as on read.
			eeprom[6] = 0x0000;
			//Set the drive current
			eeprom[6] |= (short)(eep_232HPQ.AL_DriveCurrent != -1 ?eep_232HPQ.AL_DriveCurrent:0);
			
			if(eep_232HPQ.AL_SlowSlew)
				eeprom[6] |=  AL_FAST_SLEW;
			
			if(eep_232HPQ.AL_SchmittInput)
				eeprom[6] |= AL_SCHMITT_INPUT;
				
			
			eeprom[6] |= (short)((short)(eep_232HPQ.BL_DriveCurrent != -1 ?eep_232HPQ.BL_DriveCurrent:0) << 8);
					
			if(eep_232HPQ.BL_SlowSlew)
				eeprom[6] |=  BL_FAST_SLEW;
					
			if(eep_232HPQ.BL_SchmittInput)
				eeprom[6] |= BL_SCHMITT_INPUT;			
								
			//Program the Manufacturer name
			int location = 80;
			boolean hasSerialStartPos = false;
			location = setStringDescriptor(eep_232HPQ.Manufacturer, eeprom, location, 7, hasSerialStartPos);			
						
			//Program the Product Description
			location = setStringDescriptor(eep_232HPQ.Product, eeprom, location, 8, hasSerialStartPos);

			if(eep_232HPQ.SerNumEnable == true)
				location = setStringDescriptor(eep_232HPQ.SerialNumber, eeprom, location, 9, hasSerialStartPos);
		
			eeprom[10] = 0x0000;	
				
			eeprom[11] = 0;

			//Set the cbus function
			eeprom[12] = 0;
			// Each CBUS function takes a 4-bit nibble, four per word. For example, CBus2 = 5 gives
			// 0x0500 in word 12.
			eeprom[12] |= (short)eep_232HPQ.CBus0 << 0;
			eeprom[12] |= (short)eep_232HPQ.CBus1 << 4;
			eeprom[12] |= (short)eep_232HPQ.CBus2 << 8;
			eeprom[12] |= (short)eep_232HPQ.CBus3 << 12;
			
			eeprom[13] = 0;
			eeprom[13] |= (short)eep_232HPQ.CBus4 << 0;
			eeprom[13] |= (short)eep_232HPQ.CBus5 << 4;
			eeprom[13] |= (short)eep_232HPQ.CBus6 << 8;
			eeprom[13] |= (short)eep_232HPQ.CBus7 << 12;
			
			eeprom[14] = 0;
			eeprom[14] |= (short)eep_232HPQ.CBus8 << 0;
			eeprom[14] |= (short)eep_232HPQ.CBus9 << 4;
							
			//Store the EEPROM type
			eeprom[15] = mEepromType;
			
			//Fixed value at word 69
			eeprom[69] = 0x48;
			
			//EEPROM type 0x46 is not supported here
			if(mEepromType == 0x46)
				return 1;
			
			//Write the word locations
			if(eeprom[1] == 0 || eeprom[2] == 0)
				return 2;	
			
			numBytes = (mEepromSize -1);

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
		FT_EEPROM_232HPQ eeprom_232HPQ = new FT_EEPROM_232HPQ();
		int[] eeprom = new int[mEepromSize];
		
		if(mEepromBlank)
			return eeprom_232HPQ;
		
		try{
			//Read all the words
			for(short i=0; i<mEepromSize;i++)
				eeprom[i] = readWord(i);	
			
			//Determine the interface of the device
			eeprom_232HPQ.UART = false;
			
			// The mode is taken from the low four bits. A mix such as FIFO plus FT1248 falls to
			// the default and is reported as UART.
			switch ((short)(eeprom[0]&0x0f))
			{
				case 0:
					eeprom_232HPQ.UART = true;
					break;
				case 1:
					eeprom_232HPQ.FIFO = true;
					break;
				case 2:
					eeprom_232HPQ.FIFOTarget = true;
					break;
				case 4:
					eeprom_232HPQ.FastSerial = true;
					break;
				case 8:
					eeprom_232HPQ.FT1248 = true;
					break;     	
				default:
					eeprom_232HPQ.UART = true;
					break;		
			}
			
			if((eeprom[0]&(1<<4)) > 0)
			{
				eeprom_232HPQ.LoadVCP = true;
				eeprom_232HPQ.LoadD2XX = false;
			}else
			{
				eeprom_232HPQ.LoadVCP = false;
				eeprom_232HPQ.LoadD2XX = true;
			}
					
			if((eeprom[0]&(1<<8)) > 0) 
				eeprom_232HPQ.FT1248ClockPolarity = true;
			else
				eeprom_232HPQ.FT1248ClockPolarity = false;
			
			if((eeprom[0]&(1<<9)) > 0) 
				eeprom_232HPQ.FT1248LSB = true;
			else
				eeprom_232HPQ.FT1248LSB = false;
			
			if((eeprom[0]&(1<<10)) > 0) 
				eeprom_232HPQ.FT1248FlowControl = true;			
			else
				eeprom_232HPQ.FT1248FlowControl = false;
			

			// PowerSaveEnable is only set to true here. When bit 15 is clear, it keeps the new
			// object's default.
			if((eeprom[0]&(1<<15)) > 0)
				eeprom_232HPQ.PowerSaveEnable = true;
			
			//Store the vendor and product ids
			eeprom_232HPQ.VendorId = (short)eeprom[1];
			eeprom_232HPQ.ProductId = (short)eeprom[2];
			
			//Get the USB configuration (Location 04)			
			getUSBConfig(eeprom_232HPQ, eeprom[4]);
			
			//Get Device Control (Location 05)
			getDeviceControl(eeprom_232HPQ, eeprom[5]);
			
			//Get drive settings for channel A
			switch (eeprom[6]&AL_DRIVE_CURRENT)
			{
				case 0:
					eeprom_232HPQ.AL_DriveCurrent = 0;
					break;
				case 1:
					eeprom_232HPQ.AL_DriveCurrent = 1;					
					break;
				case 2:
					eeprom_232HPQ.AL_DriveCurrent = 2;
					break;
				case 3:
					eeprom_232HPQ.AL_DriveCurrent = 3;
					break;
				default:					
					break;
			}
			
			if((eeprom[6]&AL_FAST_SLEW)>0)
				eeprom_232HPQ.AL_SlowSlew = true;
			else
				eeprom_232HPQ.AL_SlowSlew = false;
			
			if((eeprom[6]&AL_SCHMITT_INPUT)>0)
				eeprom_232HPQ.AL_SchmittInput = true;
			else
				eeprom_232HPQ.AL_SchmittInput = false;
			
			//Get drive settings for channel B

			switch ((short)(eeprom[6]&BL_DRIVE_CURRENT)>>8)
			{
				case 0:
					eeprom_232HPQ.BL_DriveCurrent = 0;
					break;
				case 1:
					eeprom_232HPQ.BL_DriveCurrent = 1;
					break;
				case 2:
					eeprom_232HPQ.BL_DriveCurrent = 2;
					break;
				case 3:
					eeprom_232HPQ.BL_DriveCurrent = 3;
					break;
				default:					
					break;
			}

			if((eeprom[6]&BL_FAST_SLEW)>0)
				eeprom_232HPQ.BL_SlowSlew = true;
			else
				eeprom_232HPQ.BL_SlowSlew = false;
			
			if((eeprom[6]&BL_SCHMITT_INPUT)>0)
				eeprom_232HPQ.BL_SchmittInput = true;
			else
				eeprom_232HPQ.BL_SchmittInput = false;
			
			// Each CBUS value is the nibble masked to 0-15.
			eeprom_232HPQ.CBus0 = (byte)((eeprom[12] >>0) & 0x0f);
			eeprom_232HPQ.CBus1 = (byte)((eeprom[12] >>4) & 0x0f);
			eeprom_232HPQ.CBus2 = (byte)((eeprom[12] >>8) & 0x0f);
			eeprom_232HPQ.CBus3 = (byte)((eeprom[12] >>12) & 0x0f);
			
			eeprom_232HPQ.CBus4 = (byte)((eeprom[13] >>0) & 0x0f);
			eeprom_232HPQ.CBus5 = (byte)((eeprom[13] >>4) & 0x0f);
			eeprom_232HPQ.CBus6 = (byte)((eeprom[13] >>8) & 0x0f);
			eeprom_232HPQ.CBus7 = (byte)((eeprom[13] >>12) & 0x0f);
			
			eeprom_232HPQ.CBus8 = (byte)((eeprom[14] >>0) & 0x0f);
			eeprom_232HPQ.CBus9 = (byte)((eeprom[14] >>4) & 0x0f);	
			
			int Location;
			int temp;
			
			//Get the Manufacturer data
			Location = eeprom[7]&0xff;
			// The stored byte address is halved to get the word index, e.g. 0xA0 gives word 80.
			temp = ((int)Location)/2;
			eeprom_232HPQ.Manufacturer = getStringDescriptor(temp, eeprom);

			//Get the Product data
			Location = eeprom[8]&0xff;
			temp = ((int)Location)/2;
			eeprom_232HPQ.Product = getStringDescriptor(temp, eeprom);

			//Get the SerialNumber data
			Location = eeprom[9]&0xff;						
			temp = ((int)Location)/2;
			eeprom_232HPQ.SerialNumber = getStringDescriptor(temp, eeprom);
			
		}catch(Exception e)
		{			
			return null;	
		}
		
		return eeprom_232HPQ;
	}
	
	/**
	 * Uses the same calculation as the two-channel control: (size - 2 - (low / 2 + high / 2 + 1))
	 * * 2 bytes, where low and high are the bytes of word 9.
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

	@Override
	int writeUserData(byte[] data) {		
		
		//Check the size of the data to be written
		int userSize = getUserSize();
		
		if(data.length > userSize)
			return 0;
		
		//Read the EEPROM
		int [] temp = new int[mEepromSize];
		for(short i = 0; i<mEepromSize; i++)
			temp[i] = readWord(i);
		
		//Start of the user area
		int userAreaOffset = (short)(mEepromSize - getUserSize()/2 - 1 - 1);
		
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
			
		int numBytes = (mEepromSize - 1);
			
		//Program the device
		boolean res = programEeprom(temp, numBytes);
			
		if(!res){
			return 0;
		}
			
		return data.length;
	}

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
		// the last high half is dropped.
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
