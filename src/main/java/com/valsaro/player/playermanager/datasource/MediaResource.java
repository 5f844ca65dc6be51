/*
 * Describes one playable source by stream type, definition, file type and address, and decides
 * which player can handle it. supportedBy checks the file type first, then whether the player
 * library reports its own player as available, and only then the stream type. Definition maps each
 * quality level to a single-bit hardware capability value.
 */
package com.valsaro.player.playermanager.datasource;

import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.util.LogManager;

public class MediaResource {

    private static final String TAG = "MediaResource";

    public static final int SUPPORT_BY_SYSTEM = 0;
    public static final int SUPPORT_BY_SOHU   = 1;
    public static final int SUPPORT_BY_ALL    = 2;
    public static final int SUPPORT_BY_NONE   = 3;
    
    public int mAid;
    public int mDuration;
    
    public String mUri;
    public String mTitle;
    public FileType mFileType;
    public StreamType mStreamType;
    public Definition mDefinition;

	public MediaResource(StreamType streamType, Definition def, FileType fileType, String uri){
		this.mStreamType = streamType;
		this.mDefinition = def;
		this.mFileType = fileType;
		this.mUri = uri;
	}
	
	@Override
	public MediaResource clone(){
		// Copies only the four constructor fields; aid, duration and title are left at their
		// defaults in the copy.
		return new MediaResource(this.mStreamType, this.mDefinition, this.mFileType, this.mUri);
	}
	
	public enum StreamType {
		M3U8, H265, MPEG4, MUSIC, UNCERTAINTY
	}
	
	public enum FileType {
	    SINGLE_NET, MULTI_NET, DOWNLOADED, LIVE, CACHED, LOCAL
	}
	
	public enum Definition {
		FLUENCY, HIGH, SUPER, ORIGINAL, UNCERTAINTY;
	    
		private int getValueSerial(){
            // Serial runs 1 to 4 from FLUENCY to ORIGINAL; UNCERTAINTY falls to the default of 1,
            // the same as FLUENCY.
            int serial = 1;
            switch (this) {
            case ORIGINAL:
                serial = 4;
                break;
            case SUPER:
                serial = 3;
                break;
            case HIGH:
                serial = 2;
                break;
            case FLUENCY:
            default:
                serial = 1;
                break;
            }
            return serial;
        }
	    
	    /**根据清晰度对应的序号返回硬解能力值*/
        public int getValueForHardware(){
            // Shifts 1 left by serial minus one, so FLUENCY gives 1, HIGH 2, SUPER 4, ORIGINAL 8
            // and UNCERTAINTY 1.
            return 1 << (getValueSerial() - 1);
        }
    }

	/**返回是否支持
	 * @return {@link MediaResource#SUPPORT_BY_ALL}, {@link MediaResource#SUPPORT_BY_NONE}, {@link MediaResource#SUPPORT_BY_SOHU}, {@link MediaResource#SUPPORT_BY_SYSTEM}
	 * */
	public int supportedBy(){
	    // Multi-part network files get SUPPORT_BY_NONE before any other check, even when the
	    // stream type alone would be supported.
	    if(mFileType == FileType.MULTI_NET){
	        return SUPPORT_BY_NONE;
	    }
	    if(!PlayerlibManager.getInstance().isSurportSohuPlayer()){
	        LogManager.d(TAG, "Can not support sohuplayer, so return 'SUPPORT_BY_SYSTEM'");
	        return SUPPORT_BY_SYSTEM;
	    }
	    if(mStreamType == StreamType.MUSIC){
	        return SUPPORT_BY_SYSTEM;
	    }else if(mStreamType == StreamType.M3U8 || mStreamType == StreamType.MPEG4 || mStreamType == StreamType.H265){
	        return SUPPORT_BY_SOHU;
	    }else if(mStreamType == StreamType.UNCERTAINTY){
	        return SUPPORT_BY_SYSTEM;
	    }else {
	        // Every enum value is handled above, so this is reached only when mStreamType is null.
	        return SUPPORT_BY_ALL;
	    }
	}

	@Override
	public String toString() {
		return "uri:" + mUri + "|streamType:" + mStreamType + "|definition:" + mDefinition + "|fileType:" + mFileType;
	}
}
