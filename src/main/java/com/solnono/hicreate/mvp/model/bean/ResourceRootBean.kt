/*
 * Describes a travel resource: adult and child prices and costs, the room difference, travel
 * dates, trip and flight details, and grouped instructions. instructionsLabel pulls one piece of
 * text out of the instruction groups. The nested classes only hold fields.
 */
package com.solnono.hicreate.mvp.model.bean

class ResourceRootBean {

    val instructions: List<InstructionsEntity>? = null
    val line_name: String? = null
    val adult_price: String? = null
    val children_price: String? = null
    val adult_cost: String? = null
    val children_cost: String? = null
    val room_diff_price: String? = null
    val go_day: String? = null
    val back_day: String? = null
    val trip: TripEntity? = null
    val flight: FlightEntity? = null
    /**
     * Defaults to 0 rather than null when no value is set.
     */
    val adult_room: Int = 0
    val order_limit_text: String? = null

    // Content of the first item in the second instruction group, when exactly two groups exist
    fun instructionsLabel(): String? {
        // Only a list of exactly two groups is read. One or three groups, or a null list, return
        // the empty string.
        if (instructions != null && instructions.size == 2) {
            val entity = instructions[1]
            // A null or empty item list in the second group also falls back to the empty string. A
            // null content value is returned as null.
            if (entity.list != null && entity.list.size != 0) {
                return entity.list[0].content
            }
        }
        return ""
    }

    class InstructionsEntity {

        val title: String? = null
        val list: List<InstructionsItemEntity>? = null

    }

    class InstructionsItemEntity {

        val title: String? = null
        val content: String? = null

    }

    class TripEntity {

        val item_name: String? = null
        val item_sub_name: String? = null
        val go_day: String? = null

    }

    class FlightEntity {

        val back_city: String? = null
        val go_time_consuming: String? = null
        val flight_go_week: String? = null
        val flight_back_stime: String? = null
        val flight_back_etime: String? = null
        val go_city: String? = null
        val flight_back_up_name: String? = null
        val flight_back_under_name: String? = null
        val flight_go_up_name: String? = null
        val flight_back_day: String? = null
        val flight_back_week: String? = null
        val back_time_consuming: String? = null
        val flight_go_stime: String? = null
        val flight_go_under_name: String? = null

        val flight_go_etime: String? = null
    }
}
