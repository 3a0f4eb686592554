/*
 * Lists the wage structure choices; MONTHLY is the only one defined.
 */
package com.example.data.model

/**
 * How a worker's wage is structured; stored by name.
 */
enum class WageStructure {
    MONTHLY
}
