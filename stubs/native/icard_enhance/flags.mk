# icard_enhance works on JPEGs through Debian's Leptonica (libleptonica-dev, libjpeg).
CFLAGS_icard_enhance := -Wall -Wno-unused-parameter
LDLIBS_icard_enhance := -llept -lm
