/*
 * Holds a four-part dotted version and packs it into one long for ordering.
 */
package com.renmevia.gse;

class ResVerInfo {
    private int[] verCodes;
    public ResVerInfo() {
        verCodes = new int[4];
    }

    public long getVersionCode(){
        long rst = 0;
        rst = (long)verCodes[0] * 1000 * 1000000000000L
                + (long)verCodes[1] * 1000000000000L
                + (long)verCodes[2] * 10000000L
                + verCodes[3];
        return rst;
    }

    public int getPkgVer() {
        return verCodes[1];
    }

    public void parseFromString(String verstr){
        int itr = 0;
        // Parts beyond four are ignored; missing parts keep their earlier values.
        for( String v : verstr.split("\\.") ){
            verCodes[itr] = Integer.parseInt(v);
            if( ++itr >= verCodes.length )break;
        }
    }
}
