/*
 * Enumerates designations, each with a display label and a free-text category string.
 */
package com.example.data.model

/**
 * Several constants share one category, such as INCHARGE and SUPERVISOR under Plant Management, so
 * grouping by category depends on those strings matching exactly.
 */
enum class Designation(val displayName: String, val category: String) {
    INCHARGE("Incharge", "Plant Management"),
    SUPERVISOR("Supervisor", "Plant Management"),
    FIRSTSTAND("Firststand", "Rolling Mill / Stand"),
    BURRYMAN("Burryman", "Furnace & Melt"),
    BHATTI_HELPER("Bhatti helper", "Furnace Labor"),
    CRANE_DRIVER("Crane driver", "Heavy Machinery"),
    TIMERMAN_MOLDSATTER("Timerman / moldsatter", "Casting & Mold"),
    PLATEMATION("Platemation", "Plate Rolling"),
    PLATE_HELPER("Plate helper", "Plate Labor"),
    HATIYA_HAPIS("Hatiya hapis", "Workshop / Mill"),
    HAMMER_MAN("Hammer man", "Forging & Labor"),
    OTHER("Other", "General Plant")
}
