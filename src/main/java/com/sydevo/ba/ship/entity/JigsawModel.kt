/*
 * Pairs a normal icon, a selected icon and a numeric model id for each jigsaw layout, and groups
 * them into lists by factory methods. Each loadN call builds a new list of new objects, so a
 * caller can append to one entry's filter without touching another call's entries. Only the first
 * load2 entry gets filter text.
 */
package com.sydevo.ba.ship.entity

import com.sydevo.ba.ship.R

class JigsawModel(val icon: Int, val iconSel: Int, val model: Int) {

    /**
     * Mutable and starts empty, so it stays empty unless code appends to it.
     */
    var filter = StringBuilder()

    companion object {

        fun load2(): ArrayList<JigsawModel> {
            val list = ArrayList<JigsawModel>()
            val model = JigsawModel(R.mipmap.ic_jigsaw01, R.mipmap.ic_jigsaw01_sel, 1)
            // The two appends join with no separator, so this segment's trailing semicolon is what
            // divides it from the next one.
            model.filter.append("overlay=1080:1080:shortest=1,format=yuv420p;")
            model.filter.append("[1:v]pad=iw:ih*2[a];[a][2:v]overlay=0:h")
            list.add(model)
            // Model 2 keeps an empty filter.
            list.add(JigsawModel(R.mipmap.ic_jigsaw02, R.mipmap.ic_jigsaw02_sel, 2))
            return list
        }

        // Model ids run 1–2 in load2, 3–6 here, then 7, 8 and 9, so no id repeats across lists.
        fun load3(): ArrayList<JigsawModel> {
            val list = ArrayList<JigsawModel>()
            list.add(JigsawModel(R.mipmap.ic_jigsaw03, R.mipmap.ic_jigsaw03_sel, 3))
            list.add(JigsawModel(R.mipmap.ic_jigsaw04, R.mipmap.ic_jigsaw04_sel, 4))
            list.add(JigsawModel(R.mipmap.ic_jigsaw05, R.mipmap.ic_jigsaw05_sel, 5))
            list.add(JigsawModel(R.mipmap.ic_jigsaw06, R.mipmap.ic_jigsaw06_sel, 6))
            return list
        }

        fun load4(): ArrayList<JigsawModel> {
            val list = ArrayList<JigsawModel>()
            list.add(JigsawModel(R.mipmap.ic_jigsaw07, R.mipmap.ic_jigsaw07_sel, 7))
            return list
        }

        fun load5(): ArrayList<JigsawModel> {
            val list = ArrayList<JigsawModel>()
            list.add(JigsawModel(R.mipmap.ic_jigsaw08, R.mipmap.ic_jigsaw08_sel, 8))
            return list
        }

        fun load6(): ArrayList<JigsawModel> {
            val list = ArrayList<JigsawModel>()
            list.add(JigsawModel(R.mipmap.ic_jigsaw09, R.mipmap.ic_jigsaw09_sel, 9))
            return list
        }
    }
}
