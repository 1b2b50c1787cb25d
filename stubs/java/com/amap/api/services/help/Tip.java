// Stand-in for the AMap search SDK's Tip (type only).
package com.amap.api.services.help;

public class Tip {
}
